/*
 * Plain holder for one download task's state, the type returned by the synchronous query path.
 * Each field has a getter and a setter, and the class has no logic.
 */
package com.obrilor.proxy;

public class FsTaskInfo {
	/**
	 * These task_status values form the consecutive block 1281 to 1283. Nothing in this class
	 * checks that task_status holds one of them.
	 */
	public static final int TASK_STATUS_DOWN    = 1281;
	public static final int TASK_STATUS_STOP    = 1282;
	public static final int TASK_STATUS_WAIT    = 1283;
	
	/**
	 * Named codes for last_error, although the field accepts any int.
	 */
	public static final int LAST_ERROR_NEDS  = 2;
	public static final int LAST_ERROR_CMFF  = 7;
	private int download_progress;
	private int download_speed;
	private String file_name;
	private String file_path;
	private String infohash;
	private int last_error;
	private String play_url;
	/**
	 * progress_for_ui is stored separately from download_progress, and this class never derives
	 * one from the other.
	 */
	private int progress_for_ui;
	private int task_status;
	
	public int getDownload_progress() {
		return download_progress;
	}
	public int getDownload_speed() {
		return download_speed;
	}
	public String getFile_name() {
		return file_name;
	}
	public String getFile_path() {
		return file_path;
	}
	public String getInfohash() {
		return infohash;
	}
	public int getLast_error() {
		return last_error;
	}
	public String getPlay_url() {
		return play_url;
	}
	public int getProgress_for_ui() {
		return progress_for_ui;
	}
	public int getTask_status() {
		return task_status;
	}
	public void setDownload_progress(int download_progress) {
		this.download_progress = download_progress;
	}
	public void setDownload_speed(int download_speed) {
		this.download_speed = download_speed;
	}
	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}
	public void setFile_path(String file_path) {
		this.file_path = file_path;
	}
	public void setInfohash(String infohash) {
		this.infohash = infohash;
	}
	public void setLast_error(int last_error) {
		this.last_error = last_error;
	}
	public void setPlay_url(String play_url) {
		this.play_url = play_url;
	}
	public void setProgress_for_ui(int progress_for_ui) {
		this.progress_for_ui = progress_for_ui;
	}
	public void setTask_status(int task_status) {
		this.task_status = task_status;
	}
}
