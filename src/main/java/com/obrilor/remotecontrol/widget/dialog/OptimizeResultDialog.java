/*
 * Shows a small, fixed-size, centered dialog with two pieces of text: the amount of memory cleaned
 * and the amount of disk cleaned. newInstance packs both under CLEAN_MEMORY_KEY and
 * CLEAN_DISK_KEY, together with the cancelable flag and an empty title and message. onCreateView
 * binds the views and then calls populateViews, which reads the values back. The close button
 * dismisses the dialog.
 */
package com.obrilor.remotecontrol.widget.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseDialogFragment;
import com.obrilor.remotecontrol.util.ImageUtils;

/**
 * The type Optimize result dialog.
 */
public class OptimizeResultDialog extends BaseDialogFragment {

    /**
     * Argument keys shared by newInstance, which writes them, and populateViews, which reads them.
     */
    public static final String CLEAN_MEMORY_KEY = "clean_memory";
    public static final String CLEAN_DISK_KEY = "clean_disk";

    @BindView(R.id.optimize_cleanmemory)
    TextView mCleanmemory;
    @BindView(R.id.optimize_cleandisk)
    TextView mCleandisk;

    /**
     * Must run after binding, or the TextViews are null. A missing key shows empty text. With no
     * arguments at all, the layout's default text stays.
     */
    private void populateViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCleanmemory.setText(bundle.getString(CLEAN_MEMORY_KEY, ""));
            mCleandisk.setText(bundle.getString(CLEAN_DISK_KEY, ""));
        }
    }

/**
 * 配置弹窗参数并创建弹窗
 *
 * @param cleanMemory 清理的内存
 * @param cleanDisk 清理的磁盘
 * @param cancelable 取消
 * @return optimize result dialog
 */
public static OptimizeResultDialog newInstance(String cleanMemory, String cleanDisk, boolean cancelable) {
        Bundle bundle = new Bundle();
        putCancelable(bundle, cancelable);
        // Puts a blank title and message into the base-class arguments next to the two result
        // strings.
        putTitle(bundle, "");
        putMessage(bundle, "");
        bundle.putString(CLEAN_MEMORY_KEY, cleanMemory);
        bundle.putString(CLEAN_DISK_KEY, cleanDisk);
        OptimizeResultDialog optimizeResultDialog = new OptimizeResultDialog();
        optimizeResultDialog.setArguments(bundle);
        return optimizeResultDialog;
    }

    @OnClick(R.id.dialog_optimize_close)
    public void onClick() {
        // dismissAllowingStateLoss also works after the host has saved its state, where plain
        // dismiss would throw.
        dismissAllowingStateLoss();
    }

@Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_optimize_layout, (ViewGroup) window
                .findViewById(android.R.id.content), false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A fixed 250×170dp window, for example 500×340px at density 2, whatever the screen size.
        window.setLayout(ImageUtils.dipToPx(getActivity(), 250.0F), ImageUtils.dipToPx(getActivity(), 170.0F));
        ButterKnife.bind(this, view);
        populateViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
