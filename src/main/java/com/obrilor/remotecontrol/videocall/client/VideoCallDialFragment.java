package com.obrilor.remotecontrol.videocall.client;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseFragment;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.util.UiUtils;

/**
 * 可视通话拨号页面
 *
 */
public class VideoCallDialFragment extends BaseFragment {

    /**
     * Holds the dialled TV's MAC. The name shown comes from the TV list.
     */
    public static final String DIAL_MAC = "dial_mac";

    @BindView(R.id.dial_to)
    TextView dialTo;

    public static VideoCallDialFragment newInstance(Bundle argument) {
        VideoCallDialFragment fragment = new VideoCallDialFragment();
        fragment.setArguments(argument);
        return fragment;
    }

    private void bindCallee() {
        Bundle argument = getArguments();
        if (argument != null) {
            TvInfoEntity tv = AccountManager.getInstance().findTvByMac(argument.getString(DIAL_MAC, ""));
            // A MAC that is not in the TV list shows the unknown-TV text.
            if (tv != null) {
                dialTo.setText(tv.getName());
            } else {
                dialTo.setText(R.string.vc_unknown_tv);
            }
        }
    }

    @OnClick(R.id.call_dial_hangup)
    public void onClick() {
        if (UiUtils.isFastClick()) return;
        // While dialing, rejectCall sends the cancel to the TV and ends the call.
        if (getActivity() instanceof VCCallActivity) {
            ((VCCallActivity) getActivity()).rejectCall();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_call_dial, container, false);
        ButterKnife.bind(this, v);

        bindCallee();

        return v;
    }
}
