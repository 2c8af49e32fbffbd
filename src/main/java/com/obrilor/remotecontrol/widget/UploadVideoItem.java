/*
 * A row inflated from a layout that shows an upload's image, progress text and continue and cancel
 * buttons, passing clicks on the two buttons to one listener. Its views are bound through
 * ButterKnife annotations, and the setters check for null, so they do nothing while a view is
 * unbound.
 */
package com.obrilor.remotecontrol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.R;

public class UploadVideoItem extends RelativeLayout {

    @BindView(R.id.upload_img)
    ImageView uploadImg;
    @BindView(R.id.upload_name)
    TextView uploadName;
    @BindView(R.id.upload_continue)
    Button uploadContinue;
    @BindView(R.id.upload_cancel)
    Button uploadCancel;

    private OnClickListener clickListener;

    public UploadVideoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UploadVideoItem(Context context) {
        this(context, null);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_upload_video, this);
        ButterKnife.bind(this, this);
    }

    /**
     * The second argument controls the cancel button and the third the continue button.
     */
    public void setButtonsVisibility(int playVisibility, int cancelVisibility, int continueVisibility) {
        if (uploadContinue != null) {
            uploadContinue.setVisibility(continueVisibility);
        }
        if (uploadCancel != null) {
            uploadCancel.setVisibility(cancelVisibility);
        }
    }


    /**
     * Both buttons arrive here; the listener tells them apart by view id.
     */
    @OnClick({R.id.upload_continue, R.id.upload_cancel})
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }


    /**
     * Stores the listener without calling super, so the row itself gets no click listener and only
     * the two buttons report clicks.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {

        this.clickListener = l;
    }

    public void setUploadProgress(String upload) {
        if (uploadName != null) {
            uploadName.setText(upload);
        }
    }
}
