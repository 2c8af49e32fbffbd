/*
 * Marker object with no payload: it has no fields and its constructor stores nothing.
 */
package com.obrilor.remotecontrol.g;

public class EmptyResult {

    public EmptyResult(){

    }

}
