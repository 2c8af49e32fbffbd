/*
 * Queues asynchronous requests and sends each one on this thread as a form-encoded POST to the web
 * server's /command path. Each outcome, either the decoded resp value or a status JSON from
 * FsProxyCommon, goes to a response thread that runs the callback. start has to succeed before
 * run, because start checks the local server with a hello GET and only then creates processResp
 * and its thread. asynSendRequest and run share reqList under this object's lock, and only run
 * uses sendList. When run ends, release disconnects and stops the response thread.
 */
package com.obrilor.proxy;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/* 线程异步发送rpc请求 */
public class FsAsynSendRequestThread implements Runnable {
	
	private HttpURLConnection        connection;      // 连接web server的套接字
	private FsAsynProcessResponseThread processResp;      // 异步发送rpc echo处理线程
	private Thread                     processRespThread; // 异步处理rpc echo线程指针
	private String                     webserverIp;   // 支持点播的web server IP
	/**
	 * This value goes up by one for each POST and is sent as fun, so requests from one instance
	 * carry distinct numbers starting at 0.
	 */
	private long                       callbackID;    // rpc 回调函数ID
	private List<FsAsynMessage>          reqList;       // 异步rpc请求列表
	private List<FsAsynMessage>          sendList;      // 异步rpc请求临时缓存列表
	private short                      webserverPort; // 支持点播的web server port

	public FsAsynSendRequestThread(String webserverIp, short webserverPort) {
		this.webserverIp   = webserverIp;
		this.webserverPort = webserverPort;
		this.callbackID    = 0;
		this.reqList       = new LinkedList<FsAsynMessage>();
		this.sendList      = new LinkedList<FsAsynMessage>();
	}
	
	/**
	 * 初始化rpc模块
	 * @param param 特殊参数：用于提供API版本号
	 * @return 0：成功   -1：失败
	 */
	private int initConnect(String param) {
		
		try {
			// The check always goes to loopback with no proxy, whatever webserverIp holds. param
			// is URL-encoded into ver, so "1.0 a" becomes ver=1.0+a.
			String sendStr = String.format("http://127.0.0.1:%d/hello?ver=%s", 
					                        webserverPort, URLEncoder.encode(param, "UTF-8"));
			URL url = new URL(sendStr);
			connection = (HttpURLConnection)url.openConnection(Proxy.NO_PROXY);
			connection.setRequestMethod("GET");
			connection.setUseCaches(false);
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setConnectTimeout(8000);
			connection.setReadTimeout(10000);
			connection.connect();
			InputStream in = connection.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			
			StringBuilder builder = new StringBuilder();
			String line;
			while ((line=reader.readLine()) != null) {
				builder.append(line);
			}
			reader.close();
		
			// Success needs both status 200 and a Server header starting with ObrilorService. Any
			// exception, including a missing header, ends in -1.
			if (connection.getResponseCode() == 200 && 
					connection.getHeaderField("Server").startsWith("ObrilorService")) {
				return 0;
			} else {
				return -1;
			}
		} catch(Exception e) {
			if (connection != null) connection.disconnect();
		}
		
		return -1;
	}
	
	/**
	 * 异步发送rpc请求
	 * @param callback 回调函数接口指针
	 * @param message 一次rpc请求的json数据
	 */
	public void asynSendRequest(FsCallBack callback, String message) {
		
		synchronized(this) {
			reqList.add(new FsAsynMessage(callback, message));
		}
	}
	
	/**
	 * 销毁rpc请求发送模块
	 * @return 0：成功    其他：失败 
	 */
	public int release() {
		connection.disconnect();
		// The interrupt ends the response thread's loop. join waits at most one second, and an
		// interrupt during that wait is swallowed, so release still returns 0.
		if (processRespThread != null && processRespThread.isAlive()) {
			processRespThread.interrupt();
			try {
				processRespThread.join(1000);
			} catch(InterruptedException intex) {}
		}
		return 0;
	}

	@Override
	public void run() {
		
		try {
			while(!Thread.currentThread().isInterrupted()) {		
				// Draining reqList here keeps callers of asynSendRequest blocked only for the
				// copy, not for the network I/O that follows.
				synchronized(this) {
					if(!reqList.isEmpty()) {
						sendList.addAll(reqList);
						reqList.clear();
					}
				}
				
				Iterator<FsAsynMessage> iter = sendList.iterator();			
				while(iter.hasNext()) {
					FsAsynMessage msg = iter.next();
					
					try {
					    // This uses webserverIp, unlike initConnect, and opens a new connection
					    // for each request.
					    String requestURL = String.format("http://%s:%d/command", webserverIp, webserverPort);
					    URL url = new URL(requestURL);
						this.connection = (HttpURLConnection)url.openConnection();
						connection.setRequestMethod("POST");
						connection.setRequestProperty("Connection", "Keep-Alive");
						connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						connection.setConnectTimeout(8000);
						connection.setReadTimeout(10000);
						connection.setUseCaches(false);
						connection.setDoOutput(true);
						connection.setDoInput(true);
					
						DataOutputStream out = new DataOutputStream(connection.getOutputStream());
						String token = FsProxyUtil.getInstance().getWebServerToken();
						// For message {"a":1} with callbackID at 5, this gives
						// data=%7B%22a%22%3A1%7D&fun=5&token= followed by the token, which is
						// appended without encoding.
						String paramstr = "data=" + URLEncoder.encode(msg.getMessage(), "UTF-8") + 
								          "&fun=" + String.valueOf(callbackID++) + "&" + "token=" + token;
						out.writeBytes(paramstr);
						out.flush();
						out.close();
					
						// The body is read before the status is checked. A status of 400 or above
						// makes getInputStream throw IOException, so it is reported as
						// connectFail, while other codes that are not 200 report requestInvalid.
						String body = FsProxyCommon.readBody(connection.getInputStream());
						if (connection.getResponseCode() == 200) {
							
							// Content-Length counts bytes, so the body is re-encoded as UTF-8
							// before the lengths are compared. For example, "fun=5&resp=ok" has to
							// arrive with a length of 13.
							int contentLength = connection.getContentLength();
							
							// A reply without a Content-Length header gives -1 and is reported as
							// responseInvalid without being parsed.
							if(contentLength == -1) {
								processResp.insertResponse(msg.getCallBack(), FsProxyCommon.responseInvalid);
							} else if(body.getBytes("UTF-8").length != contentLength) {
								processResp.insertResponse(msg.getCallBack(), FsProxyCommon.responseInvalid);
								// 长度不符的请求同样从发送列表中移除
								iter.remove();
								continue;
							} else {
								Map<String, String> map = FsProxyCommon.parseParam(body);
								if(map.get("fun").isEmpty() 
										|| map.get("resp").isEmpty()) {
									processResp.insertResponse(msg.getCallBack(), FsProxyCommon.responseInvalid);
								} else {
									// resp is URL-decoded before delivery, so resp=a%20b reaches
									// the callback as "a b".
									processResp.insertResponse(msg.getCallBack(), URLDecoder.decode(map.get("resp"), "UTF-8"));
								}
							}
						} else {
							processResp.insertResponse(msg.getCallBack(), FsProxyCommon.requestInvalid);
						}
					
					} catch(IOException e) {
						// Any I/O failure, whether in connecting, writing, reading or a timeout,
						// reports connectFail. The message is still removed below, so it is never
						// retried.
						connection.disconnect();
						processResp.insertResponse(msg.getCallBack(), FsProxyCommon.connectFail);
					}
					iter.remove();
				}
				// An interrupt during this sleep ends the loop through the catch, and finally then
				// calls release.
				Thread.sleep(20);
			}
		} catch (InterruptedException inter) {
		} finally {
			release();
		}		
	}

	/**
	 * 初始化rpc模块
	 * @param param 特殊参数：用于提供API版本号
	 * @return 0：成功    其他：失败 
	 */
	public int start(String param) {
		// Nothing is started when the hello check returns -1.
		if (initConnect(param) == 0) {
			this.processResp = new FsAsynProcessResponseThread();
			this.processRespThread = new Thread(processResp);
			this.processRespThread.start();
			return 0;
		}
		return -1;
	}

}
