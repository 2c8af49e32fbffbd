/*
 * Takes all of its behaviour from the share library's WXCallbackActivity and adds nothing of its
 * own.
 */
package com.obrilor.remotecontrol.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
