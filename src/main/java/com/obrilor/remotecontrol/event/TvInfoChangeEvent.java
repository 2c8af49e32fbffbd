package com.obrilor.remotecontrol.event;

/**
 * EventBus event: the bound TV list or a TV's info changed, so TV lists reload.
 */
public class TvInfoChangeEvent {
}
