/*
 * Extends raw BaseMessageResponse, so its payload type is left unspecified.
 */
package com.obrilor.remotecontrol.api.response;

public class DeletePlayRecordResponse extends BaseMessageResponse {
}
