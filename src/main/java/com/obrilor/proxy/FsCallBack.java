package com.obrilor.proxy;

/* 异步rpc回调接口 */
public interface FsCallBack {
	/**
	 * Called on the response thread with the rpc echo json data, or one of the FsProxyCommon
	 * status texts when the request failed.
	 */
	int asynCallBack(String message);
}
