/*
 * Serializable result of an optimization run: the disk and memory space cleaned, a code for the
 * optimization type, and the package name of the app that receives the reply. All fields are plain
 * values set and read through accessors.
 */
package com.obrilor.remotecontrol.model;

import java.io.Serializable;

public class OptimizeEntity implements Serializable {

	/**
	 * A fixed id keeps serialized forms readable across compatible changes to the class.
	 */
	private static final long serialVersionUID = 2567432235670546747L;
	private long cleanedDiskSize;	//清理的磁盘空间
	private long cleanedMemorySize; //清理的内存空间
	/**
	 * The codes this field may hold are not defined in this class.
	 */
	private int optType; //优化方式
	private String replyTo; //接受返回信息的应用程序包名
	
	public long getCleanedDiskSize() {
		return cleanedDiskSize;
	}
	public long getCleanedMemorySize() {
		return cleanedMemorySize;
	}
	public int getOptType() {
		return optType;
	}
	public String getReplyTo() {
		return replyTo;
	}
	public void setCleanedDiskSize(long cleanedDiskSize) {
		this.cleanedDiskSize = cleanedDiskSize;
	}
	public void setCleanedMemorySize(long cleanedMemorySize) {
		this.cleanedMemorySize = cleanedMemorySize;
	}
	public void setOptType(int optType) {
		this.optType = optType;
	}
	public void setReplyTo(String replyTo) {
		this.replyTo = replyTo;
	}
	
	
}
