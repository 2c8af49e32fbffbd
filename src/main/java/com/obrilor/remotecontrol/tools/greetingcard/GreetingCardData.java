/*
 * Holds one greeting card's sender, recipient, message text, integer card type and image path as a
 * serializable value object. The strings start empty and the type starts at zero, and every setter
 * overwrites its field without checking the value.
 */
package com.obrilor.remotecontrol.tools.greetingcard;

import java.io.Serializable;

public class GreetingCardData implements Serializable {

	private static final long serialVersionUID = 1L;
	private String from = "";
	private String to = "";
	private String content = "";
	private int cardType = 0;
	private String imagePath = "";

	public int getCardType() {
		return this.cardType;
	}
	
	public String getContent() {
		return this.content;
	}

	public String getFrom() {
		return this.from;
	}

	public String getImagePath() {
		return this.imagePath;
	}

	public String getTo() {
		return this.to;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setTo(String to) {
		this.to = to;
	}

	@Override
	public String toString() {
		// The labels carry an m prefix that the field names lack, so a field name searched in this
		// output won't match.
		return "mFrom = " + this.from + " mTo = " + this.to + " mContent = " + this.content + " mCardType = " + this.cardType
				+ " mImagePath = " + this.imagePath;
	}
}
