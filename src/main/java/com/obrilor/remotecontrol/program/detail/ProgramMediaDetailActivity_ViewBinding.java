/*
 * Binds the views of ProgramMediaDetailActivity by looking up its list view and its layout by id
 * under a source view, by default the window's decor view, and writing them into the activity's
 * fields; unbind sets those fields back to null.
 */
package com.obrilor.remotecontrol.program.detail;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class ProgramMediaDetailActivity_ViewBinding implements Unbinder {
    private ProgramMediaDetailActivity target;

    @UiThread
    public ProgramMediaDetailActivity_ViewBinding(ProgramMediaDetailActivity target) {
        // The whole window is the search root, so the content layout must already be set, because
        // each required lookup throws when its id is absent.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProgramMediaDetailActivity_ViewBinding(ProgramMediaDetailActivity target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.tvprogram_mediadetail_listview, "field 'mListView'",
            ListView.class);
        target.mMediadetailLayout = Utils.findRequiredViewAsType(source, R.id.tvprogram_mediadetail_layout,
            "field 'mMediadetailLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProgramMediaDetailActivity target = this.target;
        // A second unbind call throws, so each binding can be unbound only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mListView = null;
        target.mMediadetailLayout = null;
    }
}
