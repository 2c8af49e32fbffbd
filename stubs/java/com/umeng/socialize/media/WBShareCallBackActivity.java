// Stand-in for the Umeng social SDK (com.umeng.socialize.media, not served). Weibo returns here
// after a share; with no Umeng service there is nothing to hand the result to, so the activity
// closes at once, as the real one does once it has passed the result on.
package com.umeng.socialize.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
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
