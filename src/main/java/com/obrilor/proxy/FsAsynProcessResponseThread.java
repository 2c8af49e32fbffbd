/*
 * Delivers queued replies to their callbacks on a thread of its own. insertResponse adds message
 * and callback pairs under this object's lock, while run moves them to processList in batches and
 * calls each callback outside the lock, so a slow callback never blocks the code that adds
 * replies.
 */
package com.obrilor.proxy;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/* 处理rpc回调线程 */
public class FsAsynProcessResponseThread implements Runnable {

	private List<FsAsynMessage> respList;         // web server echo数据列表
	private List<FsAsynMessage> processList;      // web server echo数据的临时缓存列表
	
	public FsAsynProcessResponseThread() {
		this.respList    = new LinkedList<FsAsynMessage>();
		this.processList = new LinkedList<FsAsynMessage>();
	}
	
	/**
	 * 插入一条rpc echo数据，记录echo回调函数指针
	 * @param callback 回调函数接口指针
	 * @param message 一次rpc echo json数据
	 */
	public void insertResponse(FsCallBack callback, String message) {
		synchronized(this) {
			respList.add(new FsAsynMessage(callback, message));
		}
	}
	
	@Override
	public void run() {
		
		try {
			while (!Thread.currentThread().isInterrupted()) {
				synchronized(this) {		
					if (!respList.isEmpty()) {
						// Only the copy happens under the lock. processList is touched only by
						// this thread.
						processList.addAll(respList);
						respList.clear();
					}
				}
				
				Iterator<FsAsynMessage> iter = processList.iterator();
				while(iter.hasNext()) {
					FsAsynMessage msg = iter.next();
					msg.processCallback();
					iter.remove();
				}
				// The loop polls every 20 ms. An interrupt during the sleep, or any exception from
				// a callback, reaches the catch below and ends the loop.
				Thread.sleep(20);
			}
		} catch (Exception e) {
			System.err.println("asyn process resp thread:\n" + e);
		}
	}

}
