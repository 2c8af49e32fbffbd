package com.obrilor.remotecontrol.newprotocol;

import com.google.gson.Gson;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class BaseProtocol implements Serializable {
	public static final String TAG = "BaseProtocol";

	/**
	 * Returns null when entity is null or the UTF-8 charset is unavailable. Otherwise returns
	 * whatever Gson.fromJson gives for clazz.
	 */
	public static BaseProtocol parseJson(byte[] entity,
			Class<? extends BaseProtocol> clazz) {
		if (entity == null) {
			return null;
		}
		try {
			String json = new String(entity, "utf-8");
			Gson parser = new Gson();
			return parser.fromJson(json, clazz);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns null when Gson.toJson gives null. Otherwise returns its UTF-8 bytes.
	 */
	public byte[] toBytes() {
		Gson parser = new Gson();
		String json = parser.toJson(this);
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
