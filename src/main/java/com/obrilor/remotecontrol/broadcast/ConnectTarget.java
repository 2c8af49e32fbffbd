/*
 * Holds a connection target as plain fields: name defaults to empty and port to 0.
 */
package com.obrilor.remotecontrol.broadcast;

public class ConnectTarget {

	public String name = "";
	public String host;
	public int port = 0;
	
}
