/*
 * Serializable listing for one media item. It holds ids, name, type, VIP and end flags, a still
 * image and a corner mark, plus separate arrays of previews and episodes. The arrays are stored
 * and returned by reference, so a caller that changes an element changes this object's data.
 */
package com.obrilor.remotecontrol.model;

import java.io.Serializable;

public class EpisodeData implements Serializable{
	/**
	 * A fixed id keeps earlier serialized data readable after compatible changes to the class; a
	 * mismatch makes deserialization fail with InvalidClassException.
	 */
	private static final long	serialVersionUID	= -4185695089899463332L;

	private  String media_id;     //媒体id
	
	private  String bestv_id;     //100视频id
	
	private  String bestv_type;    //100视频类型
	
	/**
	 * Kept as a String, so any numeric comparison needs the caller to parse it first.
	 */
	private  String order;       //更新集数
	
	private  String name;        //剧集名称
	
	private String	mtype;       //节目类型
	
	private String	vip_type;    //VIP类型
	
	private  boolean is_end;     //是否大结局
	
	private  String still; //大图
	
	private  String red_dot;    //角标
	
	/**
	 * Serializing a non-null array of these requires Episode itself to be Serializable.
	 */
	private Episode[] preview;   //预告片列表
	
	private Episode[] episodes;  //剧集列表

	public String getBestv_id() {
		return bestv_id;
	}

	public String getBestv_type() {
		return bestv_type;
	}

	public Episode[] getEpisodes() {
		return episodes;
	}

	public String getMedia_id() {
		return media_id;
	}

	public String getMtype() {
		return mtype;
	}

	public String getName() {
		return name;
	}

	public String getOrder() {
		return order;
	}

	public Episode[] getPreview() {
		return preview;
	}

	
	public String getRed_dot() {
		return red_dot;
	}

	public String getStill() {
		return still;
	}

	public String getVip_type() {
		return vip_type;
	}

	/**
	 * The getter follows the usual isX naming applied to the field is_end.
	 */
	public boolean isIs_end() {
		return is_end;
	}

	public void setBestv_id(String bestv_id) {
		this.bestv_id = bestv_id;
	}

	public void setBestv_type(String bestv_type) {
		this.bestv_type = bestv_type;
	}

	public void setEpisodes(Episode[] episodes) {
		this.episodes = episodes;
	}

	public void setIs_end(boolean is_end) {
		this.is_end = is_end;
	}

	public void setMedia_id(String media_id) {
		this.media_id = media_id;
	}

	public void setMtype(String mtype) {
		this.mtype = mtype;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public void setPreview(Episode[] preview) {
		this.preview = preview;
	}

	public void setRed_dot(String red_dot) {
		this.red_dot = red_dot;
	}

	public void setStill(String still) {
		this.still = still;
	}

	public void setVip_type(String vip_type) {
		this.vip_type = vip_type;
	}
}
