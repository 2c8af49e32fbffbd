/*
 * Declares three shared string key constants, each value prefixed with intent_key_.
 */
package com.obrilor.remotecontrol.util;

public class IntentKeys {
    public static final String KEY_FROM = "intent_key_from";

    public static final String KEY_TV_ID = "intent_key_tv_id";

    public static final String KEY_MAC = "intent_key_mac";
}
