/*
 * Shows an incoming video call. It shows the calling TV's name, found by the mac passed in its
 * arguments, and makes the hang-up and accept buttons jump. Taps go to the host
 * VideoCallActivity's onHangUp or onAccept. The host must be a VideoCallActivity, because initView
 * casts to it. The jumps are chained: the hang-up button starts first, and after its first full
 * jump it starts the accept button.
 */
package com.obrilor.remotecontrol.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.VideoCallActivity;
import com.obrilor.remotecontrol.base.BaseFragment;
import com.obrilor.remotecontrol.f.AccountManager;
import com.obrilor.remotecontrol.l.ClickUtils;
import com.obrilor.remotecontrol.model.TvInfoEntity;

public class VideoCallAcceptFragment extends BaseFragment {

    /**
     * This is the argument key under which newInstance's bundle carries the caller's mac.
     */
    public static final String ACCEPT_CALLER = "accept_caller";
    @Bind(R.id.call_accept_caller)
    TextView mCaller;
    @Bind(R.id.call_accept_hangup)
    ImageButton mHangup;
    @Bind(R.id.call_accept_dial)
    ImageButton mAcceptDial;
    /**
     * Blocks repeat accepts: it is set on the first accept tap and cleared by a task posted 7000
     * ms later.
     */
    private boolean isClickAccept = false;

    private VideoCallActivity mActivity;

    public static VideoCallAcceptFragment newInstance(Bundle bundle) {
        VideoCallAcceptFragment fragment = new VideoCallAcceptFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_call_accept, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // Hosting this fragment in any other activity makes this cast throw a ClassCastException.
        mActivity = (VideoCallActivity) getActivity();
        Bundle data = getArguments();
        if (data != null) {
            // A missing key yields an empty string, which is still looked up. A TV that is not
            // found gets a fixed fallback label, and with no arguments at all the layout's own
            // text stays.
            String mac = data.getString(ACCEPT_CALLER, "");
            TvInfoEntity tv = AccountManager.getInstance().getTvInfo(mac);
            if (tv != null) {
                mCaller.setText(tv.getName());
            } else {
                mCaller.setText("未知电视");
            }
        }

        // The hang-up button jumps first, then hands over to the accept button
        startAnim(mHangup, true, () -> startAnim(mAcceptDial, false, null));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Each jump rises 50 pixels (y = -50) over 300 ms and falls over another 300 ms. A null button
     * starts nothing and so never triggers the listener.
     */
    private void startAnim(ImageButton btn, boolean startNextAnim, OnJumpAnimListener listener) {
        if (btn != null) {
            new JumpAnim(btn, -50)
                    .setDuration(300)
                    .setStartNextAnim(startNextAnim)
                    .setOnJumpAnimListener(listener)
                    .start();
        }
    }

    @OnClick({R.id.call_accept_hangup, R.id.call_accept_dial})
    public void onClick(View view) {
        if (!ClickUtils.isFastClick()) {
            // Taps are ignored if the host activity was never captured.
            if (mActivity == null) return;
            switch (view.getId()) {
                case R.id.call_accept_hangup:
                    mActivity.onHangUp();
                    break;
                case R.id.call_accept_dial:
                    // A second accept tap within the 7 seconds is ignored, even though it passed
                    // the fast-click check.
                    if (!isClickAccept) {
                        isClickAccept = true;
                        mActivity.onAccept();
                        // Allow accepting again after 7 seconds
                        mAcceptDial.postDelayed(() -> isClickAccept = false, 7000);
                    }
                    break;
            }
        }
    }

    /**
     * Wraps an endlessly reversing TranslateAnimation and listens to its own repeats, to insert a
     * pause after every full jump and to start the next button's jump once.
     */
    public class JumpAnim implements Animation.AnimationListener {
        private boolean mStartNextAnim;
        private OnJumpAnimListener mListener;
        /**
         * Counts the half-jumps since the last pause, and goes back to 0 on reaching 2.
         */
        private int mRepeatNum = 0;

        private ImageButton mBtn;
        private TranslateAnimation mAnim;

        public JumpAnim(ImageButton btn, float y) {
            mBtn = btn;
            // The arguments are absolute pixel offsets, from 0 to y on the vertical axis only.
            mAnim = new TranslateAnimation(0, 0, 0, y);
            mAnim.setRepeatCount(Animation.INFINITE);
            mAnim.setRepeatMode(Animation.REVERSE);
            mAnim.setAnimationListener(this);
            mAnim.setInterpolator(new LinearInterpolator());
        }

        public JumpAnim setDuration(long duration) {
            if (mAnim != null) {
                mAnim.setDuration(duration);
            }
            return this;
        }

        public JumpAnim setStartNextAnim(boolean value) {
            mStartNextAnim = value;
            return this;
        }

        public JumpAnim setOnJumpAnimListener(OnJumpAnimListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Attaches the animation to the button, which runs it once the button is drawn.
         */
        public void start() {
            if (mBtn != null && mAnim != null) {
                mBtn.setAnimation(mAnim);
            }
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            // With REVERSE, each repeat event ends one half: the first after the 300 ms rise, the
            // second after the 300 ms fall, so a count of 2 means one full jump. The pattern is
            // therefore up, down, then a 1000 ms rest.
            mRepeatNum++;
            // After one up-and-down jump, pause for a second before jumping again
            if (mRepeatNum == 2) {
                animation.cancel();
                if (mStartNextAnim && mListener != null) {
                    // The flag is cleared so the next button starts only after the first jump,
                    // even though this animation keeps cycling.
                    mStartNextAnim = false;
                    mListener.onStartNextAnim();
                }
                mBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animation.start();
                    }
                }, 1000);
                // Resetting the counter makes the next pause come after another full jump.
                mRepeatNum = 0;
            }
        }
    }

    /**
     * Called once by a JumpAnim to start the next button's jump in the chain.
     */
    public interface OnJumpAnimListener {
        void onStartNextAnim();
    }
}
