/*
 * A compound view that inflates its tip layout into itself and shows a time string from the caller
 * in the bound text view.
 */
package com.obrilor.remotecontrol.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class CastTimeTipView extends RelativeLayout {

    @BindView(R.id.tv_cast_time_text)
    TextView mCastTimeText;

    public CastTimeTipView(Context context) {
        this(context, null);
    }

    public CastTimeTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the layout is inflated however the view is created.
     */
    public CastTimeTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_cast_time_tips, this);
        // Binding must come after inflation, because it looks the text view up among the children
        // just added.
        ButterKnife.bind(this);
    }

    public void setTimeText(String timeText) {
        // If the text view is not bound, the call does nothing instead of throwing.
        if (mCastTimeText != null) {
            mCastTimeText.setText(timeText);
        }
    }
}
