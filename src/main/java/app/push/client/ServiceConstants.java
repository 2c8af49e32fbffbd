/*
 * Holds fixed package and server name strings and a set of integer status codes for callers; the
 * class has no behavior beyond these constants.
 */
package app.push.client;

public class ServiceConstants {

	public static final String PACKAGE_NAME = "com.obrilor.controlservice";
	public static final String SERVER_NAME = "server";
	public static final String CHILDREN_PACKAGE = "tv.fun.children";

	public static final String VIDEOCALL_PACKAGE = "tv.fun.videocall";

	public static final int CODE_200 = 200;
	public static final int CODE_201 = 201;
	public static final int CODE_203 = 203;
	public static final int CODE_204 = 204;
	public static final int CODE_205 = 205;
	public static final int CODE_206 = 206;
	public static final int CODE_208 = 208;
	public static final int CODE_209 = 209;
	public static final int CODE_210 = 210;

	public static final int CODE_300 = 300;
}
