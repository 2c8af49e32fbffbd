/*
 * Fields common to program entries, all stored as plain strings, on top of SpanMargin. With no
 * explicit serialVersionUID, Java computes one from the class structure, so changing the fields
 * changes the serialized form. If SpanMargin itself is not Serializable, its fields are not
 * written, and deserialization calls its no-argument constructor instead.
 */
package com.obrilor.remotecontrol.model;

import java.io.Serializable;

public class ProgramBaseInfo extends SpanMargin implements Serializable {
	
	private String name;
	private String media_id;
	private String vip_type;
	private String title;
	private String action_template;
	private String topic_id;
	private String upinfo;
	
	 
	public String getAction_template() {
		return action_template;
	}
	public String getMedia_id() {
		return media_id;
	}
	public String getName() {
		return name;
	}
	 
	public String getTitle() {
		return title;
	}
	public String getTopic_id() {
		return topic_id;
	}
	
	public String getUpinfo() {
		return upinfo;
	}
	
	public String getVip_type() {
		return vip_type;
	}
	public void setAction_template(String action_template) {
		this.action_template = action_template;
	}
	 
	public void setMedia_id(String media_id) {
		this.media_id = media_id;
	}
	public void setName(String name) {
		this.name = name;
	}
	 
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}
	public void setUpinfo(String upinfo) {
		this.upinfo = upinfo;
	}
	public void setVip_type(String vip_type) {
		this.vip_type = vip_type;
	}
	
	
}
