package com.obrilor.proxy;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

/* rpc请求传输模块：向本机fsp2p库的web server发送rpc请求 */
public class FsTransferProxy {

	private static FsTransferProxy mInstance = null;

	private FsAsynSendRequestThread asynSender;   // 异步rpc请求发送模块
	private Thread                  asynThread;   // 异步发送线程
	private short                   webserverPort; // web server侦听的端口
	private long                    callbackID;    // 同步rpc 回调函数ID
	private boolean                 printKernelLog;

	private FsTransferProxy() {
	}

	public static synchronized FsTransferProxy getInstance() {
		if (mInstance == null) {
			mInstance = new FsTransferProxy();
		}
		return mInstance;
	}

	/**
	 * 初始化rpc模块：握手并启动异步发送线程
	 * @param ucmip 分发地址信息
	 * @param version API版本号（握手时发送）
	 * @return 0：成功   -1：失败
	 */
	public synchronized int initialProxy(String ucmip, String version) {
		webserverPort = FsProxyUtil.getInstance().getWebServerPort();
		FsAsynSendRequestThread sender = new FsAsynSendRequestThread("127.0.0.1", webserverPort);
		if (sender.start(version) != 0) {
			return -1;
		}
		asynSender = sender;
		asynThread = new Thread(sender);
		asynThread.start();
		return 0;
	}

	/**
	 * 销毁rpc模块；异步发送线程结束时自行释放连接
	 */
	public synchronized void releaseProxy() {
		if (asynThread != null) {
			asynThread.interrupt();
			asynThread = null;
		}
		asynSender = null;
	}

	/**
	 * 异步发送rpc请求，未初始化时立即以proxyUninitial回调
	 */
	public void asynSendRequest(FsCallBack callback, String message) {
		FsAsynSendRequestThread sender = asynSender;
		if (sender != null) {
			sender.asynSendRequest(callback, message);
		} else {
			callback.asynCallBack(FsProxyCommon.proxyUninitial);
		}
	}

	/**
	 * 同步发送rpc请求（与异步发送相同的/command请求，在调用线程上执行）
	 * @return rpc echo的json数据，失败时返回FsProxyCommon中json描述的状态码
	 */
	public String syncSendRequest(String message) {
		HttpURLConnection connection = null;
		try {
			URL url = new URL(String.format("http://127.0.0.1:%d/command", webserverPort));
			connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setConnectTimeout(8000);
			connection.setReadTimeout(10000);
			connection.setUseCaches(false);
			connection.setDoOutput(true);
			connection.setDoInput(true);

			DataOutputStream out = new DataOutputStream(connection.getOutputStream());
			out.writeBytes("data=" + URLEncoder.encode(message, "UTF-8") + "&fun=" + (callbackID++)
					+ "&token=" + FsProxyUtil.getInstance().getWebServerToken());
			out.flush();
			out.close();

			String body = FsProxyCommon.readBody(connection.getInputStream());
			int code = connection.getResponseCode();
			int contentLength = connection.getContentLength();
			connection.disconnect();
			if (code != 200) {
				return FsProxyCommon.requestInvalid;
			}
			if (body.getBytes("UTF-8").length != contentLength) {
				return FsProxyCommon.responseInvalid;
			}
			Map<String, String> map = FsProxyCommon.parseParam(body);
			String resp = map.get("resp");
			if (resp == null || resp.isEmpty()) {
				return FsProxyCommon.responseInvalid;
			}
			return URLDecoder.decode(resp, "UTF-8");
		} catch (IOException e) {
			if (connection != null) connection.disconnect();
			return FsProxyCommon.connectFail;
		}
	}

	/**
	 * 同步发送查询请求，rpc echo由库解析为任务信息
	 * @return 任务信息，失败时为null
	 */
	public FsTaskInfo syncSendQueryRequest(String message) {
		byte[] data = syncSendRequest(message).getBytes();
		FsProxyUtil proxy = FsProxyUtil.getInstance();
		proxy.clear_data();
		proxy.append_data(data, data.length);
		return proxy.decode_query_data();
	}

	/**
	 * 设置是否获取内核P2P日志
	 * @return 0：成功
	 */
	public int setPrintKernelLog(boolean enable) {
		printKernelLog = enable;
		return 0;
	}
}
