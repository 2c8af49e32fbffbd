/*
 * Connects SheetSyncDialog to its views. It looks up the list, the content layout and the title
 * and assigns them to the dialog's fields. unbind clears them and can run only once.
 */
package com.obrilor.remotecontrol.widget.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class SheetSyncDialog_ViewBinding implements Unbinder {
    private SheetSyncDialog target;

    @UiThread
    public SheetSyncDialog_ViewBinding(SheetSyncDialog target) {
        // Uses the window's decor view as the search root. This constructor is used for
        // ButterKnife.bind(dialog), so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SheetSyncDialog_ViewBinding(SheetSyncDialog target, View source) {
        this.target = target;

        target.mListview = Utils.findRequiredViewAsType(source, R.id.sheet_listview, "field 'mListview'", ListView.class);
        target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.sheet_content_layout, "field 'mContentLayout'", LinearLayout.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.sheet_title, "field 'mTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call throws. The first nulls the three view fields.
        SheetSyncDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mListview = null;
        target.mContentLayout = null;
        target.mTitle = null;
    }
}
