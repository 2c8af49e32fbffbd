/*
 * A two-field message holding a short result code and a text description, which JceStruct
 * serialization writes as tags 0 and 1 through writeTo and fills back from a stream through
 * readFrom. readFrom reads both tags as required, in the same tag order that writeTo uses.
 */
package com.obrilor.Fms;

import com.obrilor.taf.jce.JceDisplayer;
import com.obrilor.taf.jce.JceInputStream;
import com.obrilor.taf.jce.JceOutputStream;
import com.obrilor.taf.jce.JceStruct;
import com.obrilor.taf.jce.JceUtil;

public final class TMsgYouhuaResponse extends JceStruct implements
		Cloneable {
	public String className() {
		return "Fms.TMsgYouhuaResponse";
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
		ds.display(nResultID, "nResultID");
		ds.display(nResultDesc, "nResultDesc");
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		TMsgYouhuaResponse t = (TMsgYouhuaResponse) o;
		return (JceUtil.equals(nResultID,
				t.nResultID)
				&& JceUtil
						.equals(nResultDesc,
								t.nResultDesc));
	}

	public String fullClassName() {
		return "com.obrilor.Fms.TMsgYouhuaResponse";
	}

	public String getNResultDesc() {
		return nResultDesc;
	}

	public short getNResultID() {
		return nResultID;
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
	 * Tags must match writeTo, with 0 for the result code and 1 for the description. The current
	 * nResultID is passed only so that the short overload of read is chosen.
	 */
	public void readFrom(JceInputStream _is) {
		this.setNResultID(_is.read(this.nResultID, 0, true));
		this.setNResultDesc(_is.readString(1, true));
	}

	public void setNResultDesc(String nResultDesc) {
		this.nResultDesc = nResultDesc;
	}

	public void setNResultID(short nResultID) {
		this.nResultID = nResultID;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(nResultID, 0);
		_os.write(nResultDesc, 1);
	}

	/**
	 * The defaults are 0 and an empty string, which the no-argument constructor passes through the
	 * setters unchanged.
	 */
	public short nResultID = (short) 0;
	public String nResultDesc = "";

	public TMsgYouhuaResponse() {
		setNResultID(nResultID);
		setNResultDesc(nResultDesc);
	}

	public TMsgYouhuaResponse(short nResultID,
			String nResultDesc) {
		setNResultID(nResultID);
		setNResultDesc(nResultDesc);
	}


}
