package com.obrilor.remotecontrol.utils;

/**
 * Result callback of BaseHttpClient.fetchDataAndDo: the parsed result on success, the error
 * message (and the exception, if one was thrown) on failure.
 */
public interface DoAfter {
	void afterSuccess(Object result);

	void afterFailed(String msg, Exception e);
}
