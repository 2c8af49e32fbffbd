/*
 * Defines three fixed port numbers as public integer constants.
 */
package com.obrilor.remotecontrol.broadcast;

public class PortConfig {
	public static final int PORT_PRIMARY = 8888;

	public static final int PORT_SECONDARY = 8889;

	public static final int PORT_DISCOVERY = 44445;
}
