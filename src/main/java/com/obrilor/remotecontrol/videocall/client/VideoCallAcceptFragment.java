/*
 * Shows the incoming-call screen with the caller TV's name, looked up by the MAC that the activity
 * passes under callerKey. Its two bouncing buttons forward taps to VCCallActivity.acceptCall or
 * rejectCall. The hang-up button starts bouncing first and starts the accept button after its
 * first bounce, so the two stay offset. The activity reference is taken when the view is built and
 * dropped in onDestroyView, after which taps do nothing.
 */
package com.obrilor.remotecontrol.videocall.client;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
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
 * 可视通话接听页面
 *
 */
public class VideoCallAcceptFragment extends BaseFragment {

    /**
     * Argument key for the caller MAC; VCCallActivity.startAccepting fills it.
     */
    public static final String callerKey = "accept_caller";

    private VCCallActivity activity;

    @BindView(R.id.call_accept_caller)
    TextView mCaller;
    @BindView(R.id.call_accept_hangup)
    ImageButton mHangup;
    @BindView(R.id.call_accept_dial)
    ImageButton mAcceptDial;

    public static VideoCallAcceptFragment newInstance(Bundle argument) {
        VideoCallAcceptFragment fragment = new VideoCallAcceptFragment();
        fragment.setArguments(argument);
        return fragment;

    }


    /**
     * Each button moves 50 pixels up and back in 300 ms legs, driven by ButtonAnimator.
     */
    private void startButtonAnimation(final ImageButton button, boolean startNext, AnimationDoneListener animationDoneListener) {
        if (button == null) return;
        new ButtonAnimator(button, -50).setDuration(300).setStartNext(startNext).setListener(animationDoneListener).start();
    }

    private void bindCaller() {
        activity = (VCCallActivity) getActivity();

        Bundle argument = getArguments();
        if (argument != null) {
            String caller = argument.getString(callerKey, "");
            // An unknown MAC, or the empty default when the key is absent, shows the unknown-TV
            // text; with no arguments at all, the text is left as the layout has it.
            TvInfoEntity tv = AccountManager.getInstance().findTvByMac(caller);

            if (tv != null) {
                mCaller.setText(tv.getName());
            } else {
                mCaller.setText(R.string.vc_unknown_tv);
            }
        }

        // startNext is true only for the hang-up button, so the accept button's animation is
        // started exactly once.
        startButtonAnimation(mHangup, true, () -> startDialAnimation());
    }

    private void startDialAnimation() {
        startButtonAnimation(mAcceptDial, false, null);
    }

    @OnClick({R.id.call_accept_dial, R.id.call_accept_hangup})
    public void onClick(View view) {
        if (activity == null) return;
        switch (view.getId()) {
            case R.id.call_accept_dial:
                // Accept uses a 7000 ms window in UiUtils.isFastClickWithin, while hang-up uses
                // the plain isFastClick; a tap reported as fast is dropped.
                if (UiUtils.isFastClickWithin(7000L)) return;
                activity.acceptCall();
                break;

            case R.id.call_accept_hangup:
                if (UiUtils.isFastClick()) return;
                activity.rejectCall();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_call_accept, container, false);
        ButterKnife.bind(this, v);

        bindCaller();

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that taps arriving after the view is gone do nothing.
        activity = null;
    }

    /**
     * Plays a bounce, pauses, and repeats without end: the animation repeats in reverse, and
     * onAnimationRepeat counts the legs.
     */
    public class ButtonAnimator implements Animation.AnimationListener{
        private ImageButton button;
        private TranslateAnimation animation;
        private AnimationDoneListener listener;
        private boolean startNext;
        private int repeatCounter = 0;
        public ButtonAnimator(ImageButton button, float moveup) {
            this.button = button;
            animation = new TranslateAnimation(0, 0, 0, moveup);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);

            animation.setAnimationListener(this);
            animation.setInterpolator(new LinearInterpolator());
        }

        public ButtonAnimator setDuration(long duration) {
            if (this.animation != null) {
                animation.setDuration(duration);
            }

            return this;
        }

        public ButtonAnimator setListener(AnimationDoneListener listener) {
            this.listener = listener;
            return this;
        }

        public ButtonAnimator setStartNext(boolean startNext) {
            this.startNext = startNext;
            return this;
        }

        public void start() {
            if (button != null && animation != null) button.startAnimation(animation);
        }

        public void stop() {
            if (button != null) button.clearAnimation();
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        /**
         * Fires at the end of each leg: the count is 1 after the up leg and 2 after the down leg,
         * so one full bounce (600 ms at duration 300) ends here. The animation is cancelled, the
         * listener runs once if startNext is set, and start is posted again 1000 ms later, giving
         * about one bounce every 1.6 s.
         */
        @Override
        public void onAnimationRepeat(Animation animation) {
            repeatCounter++;
            if (repeatCounter == 2) {
                animation.cancel();
                if (startNext && listener != null) {
                    startNext = false;
                    listener.onFinished();
                }

                button.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        start();
                    }
                }, 1000);
                repeatCounter = 0;
            }
        }
    }

    /**
     * Called once, when the first bounce of an animator with startNext set completes.
     */
    public interface AnimationDoneListener {
        void onFinished();
    }
}
