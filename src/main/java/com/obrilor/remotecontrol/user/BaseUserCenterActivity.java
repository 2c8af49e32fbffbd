/*
 * Closes any subclass screen on resume whenever CommonUtils.isLoggedIn(false) returns false.
 */
package com.obrilor.remotecontrol.user;

import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.util.CommonUtils;

public abstract class BaseUserCenterActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        if (!CommonUtils.isLoggedIn(false)) {
            finish();
        }
    }
}
