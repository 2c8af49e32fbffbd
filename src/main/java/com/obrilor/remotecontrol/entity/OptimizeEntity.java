/*
 * Serializable feedback from an optimization run: the recipient in replyTo, the optType code, and
 * the disk and memory sizes that were cleaned.
 */
package com.obrilor.remotecontrol.entity;

import java.io.Serializable;

/**
 * 优化结果反馈实体类
 * @ClassName: OptimizeEntity
 */
public class OptimizeEntity implements Serializable{
	/**
	 * Fixed so serialized instances stay compatible across rebuilds.
	 */
	private static final long serialVersionUID = 2567432235670546747L;

	private String replyTo;
	private int optType;
	/**
	 * Sizes are long, so values beyond the int range are kept intact.
	 */
	private long cleanedDiskSize;
	private long cleanedMemorySize;
	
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
