package com.obrilor.remotecontrol.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.R;

/**
 * @Description: 上传短视频的item
 */
public class UploadVideoItem extends RelativeLayout {

    @Bind(R.id.upload_img)
    ImageView uploadImg;
    @Bind(R.id.upload_name)
    TextView uploadName;
    @Bind(R.id.upload_continue)
    Button uploadContinue;
    @Bind(R.id.upload_cancel)
    Button uploadCancel;

    /**
     * The listener is stored, not set on this layout. Only the two buttons deliver clicks, so a
     * tap elsewhere on the item does nothing.
     */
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
        // Inflates into this layout as root, then binds fields from it.
        ButterKnife.bind(this, this);
    }

    /**
     * The tapped button is passed on, so the listener tells retry from delete by view id.
     */
    @OnClick({R.id.upload_continue, R.id.upload_cancel})
    public void onClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    /**
     * Overrides View.setOnClickListener so the item itself never becomes clickable.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * <p>Description: 显隐重试和删除按钮</p>
     *
     * @param progressVisibility 未使用
     * @param cancelVisibility 删除按钮显隐
     * @param retryVisibility  重试按钮显隐
     */
    public void setButtonsVisibility(int progressVisibility, int cancelVisibility, int retryVisibility) {
        // Fields are null after unbind. Calls made then are ignored.
        if (uploadContinue != null) {
            uploadContinue.setVisibility(retryVisibility);
        }
        
        if (uploadCancel != null) {
            uploadCancel.setVisibility(cancelVisibility);
        }
    }

    /**
     * <p>Description: 给item设置描述文案</p>
     *
     * @param info 描述文案
     */
    public void setUploadProgress(String info) {
        if (uploadName != null) {
        	uploadName.setText(info);
        }
    }
}
