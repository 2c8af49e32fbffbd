/*
 * A login request message carrying an account string, a session string, an integer device type and
 * an optional device name, serialized as JCE tags 0 to 3. writeTo and readFrom must agree on these
 * tag numbers. Tags 0 to 2 are read as required, while tag 3 is read as optional and is left out
 * of the output when deviceName is null. equals compares all four fields through JceUtil.
 */
package com.obrilor.Fms;

import com.obrilor.taf.jce.JceDisplayer;
import com.obrilor.taf.jce.JceInputStream;
import com.obrilor.taf.jce.JceOutputStream;
import com.obrilor.taf.jce.JceStruct;
import com.obrilor.taf.jce.JceUtil;

public final class TmsgRequestLogin extends JceStruct
		implements Cloneable {
	public String className() {
		return "Fms.TmsgRequestLogin";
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
		ds.display(iUin, "iUin");
		ds.display(sessionID, "sessionID");
		ds.display(iDevType, "iDevType");
		ds.display(deviceName, "deviceName");
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		TmsgRequestLogin t = (TmsgRequestLogin) o;
		return (JceUtil.equals(iUin, t.iUin)
				&& JceUtil.equals(sessionID, t.sessionID)
				&& JceUtil.equals(iDevType, t.iDevType) && JceUtil
					.equals(deviceName, t.deviceName));
	}

	public String fullClassName() {
		return "com.obrilor.Fms.TmsgRequestLogin";
	}

	public String getDeviceName() {
		return deviceName;
	}

	public int getIDevType() {
		return iDevType;
	}

	public String getIUin() {
		return iUin;
	}

	public String getSessionID() {
		return sessionID;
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
	 * The final false marks deviceName as optional, which matches writeTo because writeTo may omit
	 * tag 3.
	 */
	public void readFrom(JceInputStream _is) {
		this.setIUin(_is.readString(0, true));
		this.setSessionID(_is.readString(1, true));
		this.setIDevType(_is.read(this.iDevType, 2, true));
		this.setDeviceName(_is.readString(3, false));
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setIDevType(int iDevType) {
		this.iDevType = iDevType;
	}

	public void setIUin(String iUin) {
		this.iUin = iUin;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(iUin, 0);
		_os.write(sessionID, 1);
		_os.write(iDevType, 2);
		// A null deviceName is skipped rather than written, so the field stays absent on the wire.
		// The other three fields are always written.
		if (null != this.deviceName) {
			_os.write(deviceName, 3);
		}
	}

	/**
	 * Every string field starts empty rather than null, so a default-constructed request writes
	 * all four tags.
	 */
	public String iUin = "";
	public String sessionID = "";
	public int iDevType = 0;
	public String deviceName = "";

	public TmsgRequestLogin() {

		setIUin(iUin);
		setSessionID(sessionID);
		setIDevType(iDevType);
		setDeviceName(deviceName);
	}

	public TmsgRequestLogin(String iUin, String sessionID,
			int iDevType, String deviceName) {
		setIUin(iUin);
		setSessionID(sessionID);
		setIDevType(iDevType);
		setDeviceName(deviceName);
	}

}
