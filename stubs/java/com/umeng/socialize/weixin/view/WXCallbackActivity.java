// Stand-in for the Umeng social SDK (com.umeng.socialize.weixin.view, not served). WeChat returns
// here after a sign-in or share; with no Umeng service there is nothing to hand the result to, so
// the activity closes at once, as the real one does once it has passed the result on.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        finish();
    }
}
