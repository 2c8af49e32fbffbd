/*
 * Pairs one request's JSON text with the callback that should receive it; processCallback passes
 * the stored text to that callback's asynCallBack and returns its int result.
 */
package com.obrilor.proxy;

/**
 * 异步请求实体
 */
public class FsAsynMessage {

	private String   message;      // 一次请求的json数据
	private FsCallBack callback;

	public FsAsynMessage(FsCallBack callback, String message) {
		this.message  = message;
		this.callback = callback;
	}

	public FsCallBack getCallBack() {
		return callback;
	}
	
	public String getMessage() {
		return message;
	}
	
	public int processCallback() {
		return this.callback.asynCallBack(this.message);
	}
}
