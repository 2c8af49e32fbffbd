/*
 * Adds nothing to AccountBaseResponse; the playlist create, delete, update, media and sync calls
 * in AccountService return it.
 */
package com.obrilor.remotecontrol.api.response;

public class SheetComResponse extends AccountBaseResponse {
}
