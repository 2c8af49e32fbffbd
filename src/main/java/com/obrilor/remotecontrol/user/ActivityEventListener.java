/*
 * Declares callbacks for a view click and for an activity result.
 */
package com.obrilor.remotecontrol.user;

import android.content.Intent;
import android.view.View;

public interface ActivityEventListener {
    void onViewClick(View v);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
