/*
 * A hand-built enumeration of four status constants, each pairing a numeric code with a label.
 * Each constructor call stores its instance in a fixed four-slot registry at the given index. The
 * two convert methods scan that registry to look up a constant by code or by label.
 */
package com.obrilor.Fms;

import java.io.Serializable;

public final class YouHuaStatus  implements Serializable  {

	public static final int _SEND_SUCC = 0;
	public static final int _SEND_FAIL = -1;
	public static final int _YOUHUA_SUCC = 1;
	public static final int _YOUHUA_FAIL = -2;

	/**
	 * The registry is declared before the constants so that it already exists when their
	 * constructors write into it. If it were moved below them, those writes would hit a null
	 * array.
	 */
	private static YouHuaStatus[] registry = new YouHuaStatus[4];

	public static final YouHuaStatus SEND_SUCC = new YouHuaStatus(
			0, _SEND_SUCC, "SEND_SUCC");
	public static final YouHuaStatus SEND_FAIL = new YouHuaStatus(
			1, _SEND_FAIL, "SEND_FAIL");
	public static final YouHuaStatus YOUHUA_SUCC = new YouHuaStatus(
			2, _YOUHUA_SUCC, "YOUHUA_SUCC");
	public static final YouHuaStatus YOUHUA_FAIL = new YouHuaStatus(
			3, _YOUHUA_FAIL, "YOUHUA_FAIL");

	public int value() {
		return code;
	}

	public static YouHuaStatus convert(int value) {
		for (int i = 0; i < registry.length; ++i) {
			if (registry[i].value() == value) {
				return registry[i];
			}
		}
		assert (false);
		return null;
	}

	public static YouHuaStatus convert(String name) {
		for (int i = 0; i < registry.length; ++i) {
			if (registry[i].toString().equals(name)) {
				return registry[i];
			}
		}
		assert (false);
		return null;
	}

	public String toString() {
		return label;
	}

	private YouHuaStatus(int index, int value, String name) {
		label = name;
		code = value;
		registry[index] = this;
	}

	private String label = new String();
	private int code;

}
