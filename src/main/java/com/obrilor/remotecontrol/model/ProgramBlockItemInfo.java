/*
 * One entry inside a program block. It adds anchor details, ids, corner mark, creation time,
 * duration, images, score, source and a view count to the base program fields. It is serializable
 * through ProgramBaseInfo but declares no serialVersionUID of its own, so Java derives one from
 * this class's structure, and adding or removing a field changes it.
 */
package com.obrilor.remotecontrol.model;

public class ProgramBlockItemInfo extends ProgramBaseInfo {
	/**
	 * A public constant that this class never reads; comparing it against a field is left to
	 * callers.
	 */
	public static final String VIDEO_TYPE = "orange";

	private String anchor_icon;
	/**
	 * Unlike most ids here, this one is an int, so a missing value reads as 0 rather than null.
	 */
	private int anchor_id;
	private String anchor_name;
	private String aword;
	private String bestv_id;
	private String content_id;
	private String corner_tag;
	private String corner_type;
	/**
	 * Stored as a long number, while duration below is kept as text.
	 */
	private long create_time;
	private String duration;
	private String img;
	private String mtype;
	private String poster;
	/**
	 * Kept as text, so sorting or arithmetic on scores needs parsing by the caller.
	 */
	private String score;
	private String source;
	private String still;
	/**
	 * Stored as an int, so values above Integer.MAX_VALUE cannot be held, and a missing value
	 * reads as 0.
	 */
	private int total_vv;

	public String getAnchor_icon() {
		return anchor_icon;
	}

	public int getAnchor_id() {
		return anchor_id;
	}

	public String getAnchor_name() {
		return anchor_name;
	}

	public String getAword() {
		return aword;
	}

	public String getBestv_id() {
		return bestv_id;
	}

	public String getContent_id() {
		return content_id;
	}

	public String getCorner_tag() {
		return corner_tag;
	}

	public String getCorner_type() {
		return corner_type;
	}

	public long getCreate_time() {
		return create_time;
	}

	public String getDuration() {
		return duration;
	}

	public String getImg() {
		return img;
	}

	public String getMtype() {
		return mtype;
	}

	public String getPoster() {
		return poster;
	}

	public String getScore() {
		return score;
	}

	public String getSource() {
		return source;
	}

	public String getStill() {
		return still;
	}

	public int getTotal_vv() {
		return total_vv;
	}

	public void setAnchor_icon(String anchor_icon) {
		this.anchor_icon = anchor_icon;
	}

	public void setAnchor_id(int anchor_id) {
		this.anchor_id = anchor_id;
	}

	public void setAnchor_name(String anchor_name) {
		this.anchor_name = anchor_name;
	}

	public void setAword(String aword) {
		this.aword = aword;
	}

	public void setBestv_id(String bestv_id) {
		this.bestv_id = bestv_id;
	}

	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}

	public void setCorner_tag(String corner_tag) {
		this.corner_tag = corner_tag;
	}

	public void setCorner_type(String corner_type) {
		this.corner_type = corner_type;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setMtype(String mtype) {
		this.mtype = mtype;
	}

	public void setPoster(String poster) {
		this.poster = poster;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setStill(String still) {
		this.still = still;
	}

	public void setTotal_vv(int total_vv) {
		this.total_vv = total_vv;
	}
}
