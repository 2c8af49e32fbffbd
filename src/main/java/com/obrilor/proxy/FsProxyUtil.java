package com.obrilor.proxy;

/* 处理库的JNI接口类 */
public class FsProxyUtil {
	
	/* 传给nativeInit的日志等级 */
	static public int mJniLogLevel = 1;
	
	/**
	 * If the static load fails, initialProxyAndService tries loading again.
	 */
	private static boolean isLoadLibStatus = false; 
	private static boolean isProxyAndObrilorServiceInitialized = false;
	private static FsProxyUtil mInstance = null;
	private static String FSP2PLibName = "fsp2p";
	
	/* 加载JNI接口动态库 */
	static {
		try {
			System.loadLibrary(FSP2PLibName);
			isLoadLibStatus = true;
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		} catch (NoClassDefFoundError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private FsProxyUtil() {
	}
	
	/**
	 * Lazy singleton with no locking.
	 */
	public static FsProxyUtil getInstance() {
		if (mInstance == null) {
			mInstance = new FsProxyUtil();
		}
		return mInstance;
	}
	
	/**
	 * 异步发送rpc请求
	 * @param callback 回调函数接口指针
	 * @param request 一次rpc请求的json数据
	 */
	public void asynSendRequest(final FsCallBack callback, final String request) {
		if (isProxyAndObrilorServiceInitialized) {
			FsTransferProxy.getInstance().asynSendRequest(callback, request);
		} else {
			// When not initialized, the callback runs at once on the caller's thread with
			// proxyUninitial.
			callback.asynCallBack(FsProxyCommon.proxyUninitial);
		}
	}

	/**
	 * 初始化web server和web proxy模块
	 * @param appid 业务id
	 * @param ucmip 分发地址信息
	 * @param mac_addr 设备的MAC地址
	 * @param webserver_port webserver侦听的端口
	 * @param log_level 日志等级
	 * @param cache_path 缓存文件路径
	 * @param conf_path 配置文件所在的路径
	 * @param log_path 日志路径
	 * @return 0：成功     其他：失败  
	 */	
	public int initialProxyAndService(String appid, String ucmip, String mac_addr,
			String webserver_port, int log_level, String cache_path, String conf_path,
			String log_path){
		// Repeat calls after a successful init return 0 without doing anything.
		if(isProxyAndObrilorServiceInitialized) return 0;
		// Load failures return -2, -3 or -4 by error kind. A failed service or proxy init returns -1.
		if (!isLoadLibStatus) {
			try {
				System.loadLibrary(FSP2PLibName);
				isLoadLibStatus = true;
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
				return -2;
			} catch (NoClassDefFoundError e) {
				e.printStackTrace();
				return -3;
			} catch (Exception e) {
				e.printStackTrace();
				return -4;
			}
		}
		
	    // nativeInit gets mJniLogLevel, while log_level goes only to initializeObrilorService.
	    nativeInit(cache_path, mJniLogLevel);
	    if(initializeObrilorService(appid, ucmip, mac_addr, webserver_port, conf_path, log_path, log_level) != 0) return -1;
	    if(FsTransferProxy.getInstance().initialProxy(ucmip, webserver_port) == -1) return -1;
	    // The flag is set only after the proxy init succeeds. Before that, every request path
	    // answers "not initialized".
	    isProxyAndObrilorServiceInitialized = true;
	    
	    return 0;	
	}
	
	/**
	 * Returns -1 if never initialized. The flag is cleared first, so requests made during the
	 * reconnect get proxyUninitial. If the new init fails, the flag stays false until a later init
	 * succeeds.
	 */
	public int reconnectObrilorService(String ucmip, String webServerPort) {
		if (!isProxyAndObrilorServiceInitialized) return -1;
		
		isProxyAndObrilorServiceInitialized = false;
		FsTransferProxy.getInstance().releaseProxy();
		resetObrilorServiceIO();
		if(FsTransferProxy.getInstance().initialProxy(ucmip, webServerPort) != 0)
			return -1;
		else
			isProxyAndObrilorServiceInitialized = true;
		
		return 0;
	}
	
	/**
	 * 销毁web server和web proxy模块
	 * @return 0：成功    其他：失败
	 */
	public int releaseProxyAndService() {
		if (isProxyAndObrilorServiceInitialized) {
			isProxyAndObrilorServiceInitialized = false;
			FsTransferProxy.getInstance().releaseProxy();
		}	
		// releaseObrilorService is called even when the proxy was never initialized.
		return releaseObrilorService();
	}
	
	/**
	 * 设置是否获取内核P2P日志
	 * @param enable true:推送产生的内核日志  false:禁止推送产生的内核日志
	 * @return 未初始化时返回-2
	 */
	public int setPrintKernelLog(boolean enable) {
		if (isProxyAndObrilorServiceInitialized) {
			return FsTransferProxy.getInstance().setPrintKernelLog(enable);
		}
		return -2;
	}
	
	/**
	 * 同步发送rpc请求
	 * @param request 一次rpc请求的json数据
	 * @return FsTaskInfo rpc echo的数据类   若未初始化，则返回null
	 */
	public FsTaskInfo syncSendQueryRequest(final String request) {
		if (isProxyAndObrilorServiceInitialized) {
			return FsTransferProxy.getInstance().syncSendQueryRequest(request);
		}
		return null;
	}
	
	/**
	 * 同步发送rpc请求
	 * @param request 一次rpc请求的json数据
	 * @return rpc echo的json数据，若未初始化，则返回json描述的状态码
	 */
	public String syncSendRequest(final String request) {
		if (isProxyAndObrilorServiceInitialized) {
			return FsTransferProxy.getInstance().syncSendRequest(request);
		}
		return FsProxyCommon.proxyUninitial;
	}

	
    public native void    nativeInit(String cache_dir, int log_level);
	
    public native void    append_data(byte[] data, int length);
    
    public native void    clear_data();
    
    public native String  decode_data();
    
    public native FsTaskInfo decode_query_data();
	
    public native int     initializeObrilorService(String appid, String ucmip, 
			                          String mac_addr, String webserver_port, String conf_path, String log_path, int log_level);
    
    public native short   getWebServerPort();
    
    public native String  getWebServerToken();
    
    public native int     releaseObrilorService();
    public native int     resetObrilorServiceIO();
}
