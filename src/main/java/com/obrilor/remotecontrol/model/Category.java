/*
 * Describes a content block: its title and whether it has more items are set through the
 * constructors, while source and block_id are added later through setters. The one-argument
 * constructor sets hasMore to false.
 */
package com.obrilor.remotecontrol.model;

public class Category {
	private String source;
	private String title;
	private String block_id;
	private boolean hasMore = false;
	public String getBlock_id() {
		return block_id;
	}
	public String getSource() {
		return source;
	}
	public String getTitle() {
		return title;
	}
	public boolean hasMore() {
		return hasMore;
	}
	public void setBlock_id(String block_id) {
		this.block_id = block_id;
	}
	
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
	
	public void setSource(String source) {
		this.source = source;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public Category(String title) {
		this(title, false);
	}
	
	public Category(String title, boolean hasMore) {
		this.title = title;
		this.hasMore = hasMore;
	}
}
