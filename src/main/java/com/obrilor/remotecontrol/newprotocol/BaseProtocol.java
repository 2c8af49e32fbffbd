package com.obrilor.remotecontrol.newprotocol;

import c.c.c.f_2;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class BaseProtocol implements Serializable {
	public static final String TAG = "BaseProtocol";

	/**
	 * Returns null when entity is null or the UTF-8 charset is unavailable. Otherwise returns
	 * whatever f_2.n gives for clazz.
	 */
	public static BaseProtocol parseJson(byte[] entity,
			Class<? extends BaseProtocol> clazz) {
		if (entity == null) {
			return null;
		}
		try {
			String json = new String(entity, "utf-8");
			f_2 parser = new f_2();
			return parser.n(json, clazz);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns null when f_2.z gives null. Otherwise returns its UTF-8 bytes.
	 */
	public byte[] toBytes() {
		f_2 parser = new f_2();
		String json = parser.z(this);
		if (json != null) {
			try {
				return json.getBytes("utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}
}
