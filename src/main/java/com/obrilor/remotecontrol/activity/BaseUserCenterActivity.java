/*
 * Base for user-center screens: each time one resumes, it closes itself when
 * NetworkUtils.isLoggedIn(false) returns false.
 */
package com.obrilor.remotecontrol.activity;

import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.n.NetworkUtils;

public abstract class BaseUserCenterActivity extends BaseActivity {
    @Override
    protected void onResume() {
        super.onResume();
        if (!NetworkUtils.isLoggedIn(false)) {
            finish();
        }
    }
}
