package com.obrilor.remotecontrol.api.response;

/**
 * Reply of the deprecated update check; callers read nothing of it.
 */
public class UpdateResponse extends BaseResponseInfo {
}
