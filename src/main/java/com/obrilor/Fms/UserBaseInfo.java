/*
 * A record of an account string, an integer type, an address string, a port, an online flag and an
 * optional device name, written and read as JCE tags 0 through 5. readFrom takes tags 0 to 4 as
 * required and tag 5 as optional, mirroring writeTo, which leaves tag 5 out when deviceName is
 * null. The getters and setters are plain field accessors, and both constructors route every value
 * through the setters.
 */
package com.obrilor.Fms;

import com.obrilor.taf.jce.JceDisplayer;
import com.obrilor.taf.jce.JceInputStream;
import com.obrilor.taf.jce.JceOutputStream;
import com.obrilor.taf.jce.JceStruct;
import com.obrilor.taf.jce.JceUtil;

public final class UserBaseInfo extends JceStruct implements Cloneable {
	public String className() {
		return "Fms.UserBaseInfo";
	}

	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	public void display(StringBuilder sb, int level) {
		JceDisplayer ds = new JceDisplayer(sb, level);
		ds.display(uin, "uin");
		ds.display(type, "type");
		ds.display(ip, "ip");
		ds.display(port, "port");
		ds.display(isOnline, "isOnline");
		ds.display(deviceName, "deviceName");
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		UserBaseInfo t = (UserBaseInfo) o;
		return (JceUtil.equals(uin, t.uin) && JceUtil.equals(type, t.type)
				&& JceUtil.equals(ip, t.ip) && JceUtil.equals(port, t.port)
				&& JceUtil.equals(isOnline, t.isOnline) && JceUtil
					.equals(deviceName, t.deviceName));
	}

	public String fullClassName() {
		return "com.obrilor.Fms.UserBaseInfo";
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getIp() {
		return ip;
	}

	public boolean getIsOnline() {
		return isOnline;
	}

	public int getPort() {
		return port;
	}

	public int getType() {
		return type;
	}

	public String getUin() {
		return uin;
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Fields are read in the same tag order that writeTo uses. Passing the current type, port and
	 * isOnline values only selects the int and boolean overloads of read.
	 */
	public void readFrom(JceInputStream _is) {
		this.setUin(_is.readString(0, true));
		this.setType(_is.read(this.type, 1, true));
		this.setIp(_is.readString(2, true));
		this.setPort(_is.read(this.port, 3, true));
		this.setIsOnline(_is.read(this.isOnline, 4, true));
		this.setDeviceName(_is.readString(5, false));
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setIsOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUin(String uin) {
		this.uin = uin;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(uin, 0);
		_os.write(type, 1);
		_os.write(ip, 2);
		_os.write(port, 3);
		_os.write(isOnline, 4);
		// deviceName is the only field that may be left out of the output; when it is null, tag 5
		// is skipped entirely.
		if (null != this.deviceName) {
			_os.write(deviceName, 5);
		}
	}

	public String uin = "";
	public int type = 0;
	public String ip = "";
	public int port = 0;
	/**
	 * isOnline is the only field whose default is not zero or empty, so a new instance starts with
	 * it set to true.
	 */
	public boolean isOnline = true;
	public String deviceName = "";

	public UserBaseInfo() {

		setUin(uin);
		setType(type);
		setIp(ip);
		setPort(port);
		setIsOnline(isOnline);
		setDeviceName(deviceName);
	}

	public UserBaseInfo(String uin, int type, String ip, int port,
			boolean isOnline, String deviceName) {
		setUin(uin);
		setType(type);
		setIp(ip);
		setPort(port);
		setIsOnline(isOnline);
		setDeviceName(deviceName);
	}

}
