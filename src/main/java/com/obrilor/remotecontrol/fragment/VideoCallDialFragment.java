/*
 * Shows the dialling screen inside VideoCallActivity. newInstance attaches a Bundle whose DIAL_MAC
 * entry selects the TV being dialled. onCreateView inflates and binds the layout, and initView
 * turns that MAC into a TV name through AccountManager. The hang-up button forwards to the host's
 * onHangUp. dialTo and mHangup are only valid between onCreateView and onDestroyView.
 */
package com.obrilor.remotecontrol.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.VideoCallActivity;
import com.obrilor.remotecontrol.base.BaseFragment;
import com.obrilor.remotecontrol.manager.AccountManager;
import com.obrilor.remotecontrol.utils.ClickUtils;
import com.obrilor.remotecontrol.model.TvInfoEntity;

/**
 * 拨号
 */

public class VideoCallDialFragment extends BaseFragment {

    /**
     * Argument key for the dialled TV's MAC, read back in initView.
     */
    public final static String DIAL_MAC = "dial_mac";

    private VideoCallActivity mActivity;

    @Bind(R.id.dial_to)
    TextView dialTo;
    @Bind(R.id.call_dial_hangup)
    ImageButton mHangup;

    public static VideoCallDialFragment newInstance(Bundle bundle) {
        VideoCallDialFragment fragment = new VideoCallDialFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_call_dial, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView(){
        // The host must be a VideoCallActivity, or this cast throws ClassCastException.
        mActivity = (VideoCallActivity) getActivity();
        Bundle bundle = getArguments();
        if (bundle!=null) {
            String mac = bundle.getString(DIAL_MAC);
            TvInfoEntity tvInfoEntity = AccountManager.getInstance().getTvInfo(mac);
            if (tvInfoEntity!=null) {
                dialTo.setText(tvInfoEntity.getName());
            } else {
                // An unknown MAC falls back to a fixed label. With no arguments at all, the
                // layout's own text stays.
                dialTo.setText("未知电视");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.call_dial_hangup)
    public void onClick() {
        // Rapid repeat taps are dropped before they reach the activity.
        if (ClickUtils.isFastDoubleClick()) {return;}

        if (mActivity!=null) {
            mActivity.onHangUp();
        }
    }
}
