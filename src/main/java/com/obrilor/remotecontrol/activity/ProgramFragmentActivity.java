/*
 * Hosts one of four program screens, chosen by an integer extra passed through goToActivity.
 * onCreate binds the views, then initView reads the extra once and uses it to set the title,
 * configure the right-hand header button and attach the matching fragment. The attached fragment
 * is kept as a FragmentEventListener. The activity forwards activity results and right-button
 * clicks to it, while the back button finishes the activity.
 */
package com.obrilor.remotecontrol.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.fragment.ProgramCollectionFragment;
import com.obrilor.remotecontrol.fragment.ProgramMessageFragment;
import com.obrilor.remotecontrol.fragment.ProgramPlayRecordFragment;
import com.obrilor.remotecontrol.fragment.ProgramRemotePlayFragment;
import com.obrilor.remotecontrol.util.DialogUtils;
import com.obrilor.remotecontrol.program.FragmentEventListener;

public class ProgramFragmentActivity extends BaseUserCenterActivity {

    /**
     * Intent extra key holding one of the PROGRAM_* codes below; initView reads it with a default
     * of 0, which matches no code.
     */
    public static final String FRAGMENT_ID = "fragment_id";
    //点播
    public static final int PROGRAM_VOD = 0X01;

    public static final int PROGRAM_COLLECTION = 0X02;

    public static final int PROGRAM_PLAYRECORD = 0X03;

    public static final int PROGRAM_MESSAGE = 0x04;

    /**
     * Set in switchFragment; stays null when no fragment matched, and both forwarding paths check
     * for that.
     */
    private FragmentEventListener mCurFragment;

    @Bind(R.id.greetingcard_textview_title)
    TextView mTitle;
    @Bind(R.id.greetingcard_textview_right)
    TextView mRightBtn;

    @Bind(R.id.head_bar)
    View mTopView;

    private FragmentManager mFragmentManager;
    /**
     * Any value other than the PROGRAM_* codes opens the screen with the layout's own title and
     * right button and, on a fresh start, no fragment.
     */
    public static void goToActivity(Context context, int fragmentId){
        Intent intent = new Intent(context, ProgramFragmentActivity.class);
        intent.putExtra(FRAGMENT_ID, fragmentId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_fragment);
        // Binding must come before initView, because every step there uses the bound views.
        ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        mTopView.setBackgroundResource(R.color.white);
        setTranslucentStatus(mTopView);
        mFragmentManager = getSupportFragmentManager();
        int fragment_id = getIntent().getIntExtra(FRAGMENT_ID, 0);
        initActivityTitle(fragment_id);
        initRightBtn(fragment_id);
        initFragment(fragment_id);
    }

    private void initActivityTitle(int fragment_id){
        // A value of 0 means no code matched, so the title text from the layout is left unchanged.
        int title = 0;
        switch(fragment_id){
            case PROGRAM_VOD:
                title = R.string.my_vod;
                break;
            case PROGRAM_COLLECTION:
                title = R.string.my_favorite;
                break;
            case PROGRAM_PLAYRECORD:
                title = R.string.play_record;
                break;
            case PROGRAM_MESSAGE:
                title = R.string.my_message;
                break;
            default:
                break;
        }

        if (title != 0){
            mTitle.setText(title);
        }
    }

    /**
     * 根据功能不同显示不同按钮
     * @param fragment_id
     */
    private void initRightBtn(int fragment_id){
        switch(fragment_id){
            case PROGRAM_VOD:
            case PROGRAM_COLLECTION:
                mRightBtn.setTypeface(FunApplication.getInstance().getIconTypeface());
                mRightBtn.setText(R.string.ic_delete);
                // Sets the size in scaled pixels, the default unit of setTextSize(float).
                mRightBtn.setTextSize(21);
                break;
            case PROGRAM_PLAYRECORD:
                // INVISIBLE rather than GONE, so the button still takes its space in the header
                // bar.
                mRightBtn.setVisibility(View.INVISIBLE);
                break;
            case PROGRAM_MESSAGE:
                mRightBtn.setText(R.string.tvprogram_mymessage_right);
                break;
            default:
                break;
        }
    }

    private void initFragment(int fragment_id){
        switchFragment(fragment_id);
    }

    private void switchFragment(int fragment_id){
        // Reuses a fragment already in the container, such as one the FragmentManager restored,
        // instead of adding a second copy.
        Fragment fragment = mFragmentManager.findFragmentById(R.id.tvprogram_prgramlayout);
        if (fragment == null){
            fragment = getNewFragmentInstance(fragment_id);
        }
        if (fragment != null){
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            // A new fragment is added to the container; one that is already attached is only
            // shown.
            if (!fragment.isAdded()){
                ft.add(R.id.tvprogram_prgramlayout, fragment);
            }else{
                ft.show(fragment);
            }
            // Assumes every fragment from getNewFragmentInstance implements FragmentEventListener;
            // any other fragment would throw ClassCastException here.
            mCurFragment = (FragmentEventListener) fragment;
            ft.commit();
        }
    }

    private Fragment getNewFragmentInstance(int fragment_id){
        Fragment targetFragment = null;
        switch(fragment_id){
            case PROGRAM_VOD:
                targetFragment = ProgramRemotePlayFragment.newInstance();
                break;
            case PROGRAM_COLLECTION:
                targetFragment = ProgramCollectionFragment.newInstance();
                break;
            case PROGRAM_PLAYRECORD:
                targetFragment = ProgramPlayRecordFragment.newInstance();
                break;
            case PROGRAM_MESSAGE:
                targetFragment = ProgramMessageFragment.newInstance();
                break;
            default:
                break;
        }
        return targetFragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the current fragment; if none is attached, they are dropped.
        if (mCurFragment != null){
            mCurFragment.setActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick({R.id.greetingcard_button_back, R.id.greetingcard_textview_right})
    public void onClick(View view){
        // A click is handled only when DialogUtils.isFastClick returns false; this check comes on
        // top of the debouncing listener that the binder installs.
        if (!DialogUtils.isFastClick()){
            switch(view.getId()){
                case R.id.greetingcard_button_back:
                    finish();
                    break;
                case R.id.greetingcard_textview_right:
                    if (mCurFragment != null){
                        // The fragment decides what the right button does, for example delete on
                        // the VOD and collection screens.
                        mCurFragment.onRightBtnClick(view);
                    }
                    break;
                default:
                    break;
            }
        }
    }


}
