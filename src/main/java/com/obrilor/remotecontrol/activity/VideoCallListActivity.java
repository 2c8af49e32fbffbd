/*
 * Shows one of two fragments, VideoCallContactsFragment or VideoCallRecentCallsFragment, in a
 * single container, chosen by two header tabs. onCreate restores the selected tab ID, and initView
 * sets up the header and shows that tab through switchFragment. switchFragment recolours the tab
 * labels, shows or hides the right-hand icon, slides an underline to the chosen half of the screen
 * and moves the fragments in a transaction. Fragments are looked up by a tag built from their
 * class name, so instances already held by the fragment manager are reused. mFragmentID and
 * mCurrentFragment are the shared state that onSaveInstanceState, onClick and switchFragment read
 * and update.
 */
package com.obrilor.remotecontrol.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.manager.ActivityNavigator;
import com.obrilor.remotecontrol.fragment.VideoCallContactsFragment;
import com.obrilor.remotecontrol.fragment.VideoCallRecentCallsFragment;
import com.obrilor.remotecontrol.utils.ClickUtils;
import com.obrilor.remotecontrol.utils.DeviceUtils;
import com.obrilor.remotecontrol.utils.DisplayUtils;
import com.obrilor.remotecontrol.view.IconFontTextView;

public class VideoCallListActivity extends BaseUserCenterActivity {

    /**
     * Tab IDs. For any other value, getFragmentInstance returns null, so switchFragment changes no
     * view but still records the ID.
     */
    public static final int VC_CONTACTS = 1;
    public static final int VC_RECENT_CALLS = 2;
    private Context mContext;

    @Bind(R.id.head_bar)
    View mTopView;
    @Bind(R.id.greetingcard_textview_title)
    TextView mTitle;
    @Bind(R.id.greetingcard_textview_right)
    TextView mRight;

    @Bind(R.id.videocall_header_contacts_img)
    IconFontTextView mContactsImg;
    @Bind(R.id.videocall_header_contacts_text)
    TextView mContactsText;
    @Bind(R.id.videocall_header_contacts)
    LinearLayout mContactsBtn;
    @Bind(R.id.videocall_header_recentcalls_img)
    IconFontTextView mRecentcallsImg;
    @Bind(R.id.videocall_header_recentcalls_text)
    TextView mRecentcallsText;
    @Bind(R.id.videocall_header_recentcalls)
    LinearLayout mRecentcallsBtn;
    @Bind(R.id.videocall_header_btnlayout)
    LinearLayout mBtnlayout;

    /**
     * Bundle key under which the selected tab ID is kept across recreation.
     */
    private final String FRAGMENT_TAG = "videocall_fragment_index";
    private FragmentManager mFragmentManager;
    /**
     * Underline view. It is created on the first switch that changes the fragment and is added to
     * mBtnlayout.
     */
    private View mScrollLine;
    /**
     * Pixel offset where the underline currently sits: 0 for contacts, or half the screen width
     * for recent calls. Each new animation starts from here.
     */
    private int mStartX = 0;
    private Fragment mCurrentFragment = null;
    /**
     * Selected tab, contacts by default. This is the value onSaveInstanceState stores.
     */
    private int mFragmentID = VC_CONTACTS;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(FRAGMENT_TAG, mFragmentID);
        super.onSaveInstanceState(outState);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_videocall_list);
        ButterKnife.bind(this);
        if (savedInstanceState != null) {
            // Falls back to VC_CONTACTS when the key is absent.
            mFragmentID = savedInstanceState.getInt(FRAGMENT_TAG, VC_CONTACTS);
        }
        // Must run after ButterKnife.bind, because initView dereferences the bound fields straight
        // away.
        initView();
	}

    private void initView()
    {
        mTopView.setBackgroundResource(R.color.tab_background);
        setTranslucentStatus(mTopView);
        // Must be set before switchFragment runs below, because that method uses mContext to build
        // the underline and to measure the screen.
        mContext = this;

        mTitle.setText(R.string.video_call);

        // mRight draws its text as a glyph from the application's icon typeface.
        mRight.setTypeface(FunApplication.getInstance().getIconTypeface());
        mRight.setText(R.string.ic_delete);
        mRight.setTextSize(21);

        mFragmentManager = getSupportFragmentManager();
        // A fragment the manager restored for the other tab is treated as current, so switchFragment hides it.
        mCurrentFragment = mFragmentManager.findFragmentByTag(getFragmentTag(mFragmentID == VC_CONTACTS ? VC_RECENT_CALLS : VC_CONTACTS));
        switchFragment(mFragmentID);

        //加载动态库
        ActivityNavigator.getInstance().loadComponent(this, new ActivityNavigator.ComponentLoadListener() {
            @Override
            public void onDownload(boolean success, String error) {
                if (!success) {
                    FunApplication.getInstance().showToast(error);
                }
            }

            @Override
            public void onSysLoad(boolean success) {
                if (!success) {
                    showToast("视频通话组件加载失败");
                }
            }
        }, 2);
    }

    @OnClick({R.id.videocall_header_contacts, R.id.videocall_header_recentcalls, R.id.greetingcard_button_back,R.id.greetingcard_textview_right})
    public void onClick(View view)
    {
        if(!ClickUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.videocall_header_contacts:
                    switchFragment(VC_CONTACTS);
                    break;
                case R.id.videocall_header_recentcalls:
                    switchFragment(VC_RECENT_CALLS);
                    break;
                case R.id.greetingcard_button_back:
                    finish();
                    break;
                case R.id.greetingcard_textview_right:
                    // instanceof is false for null, so this also covers the case where no fragment
                    // is current yet.
                    if (mCurrentFragment instanceof VideoCallRecentCallsFragment) {
                        VideoCallRecentCallsFragment fragment = (VideoCallRecentCallsFragment)mCurrentFragment;
                        fragment.deleteAll();
                    }
                    break;
            }
        }
    }

    private void switchFragment(int fragmentid)
    {
        Fragment fragment = getFragmentInstance(fragmentid);
        // Re-selecting the current tab skips all styling and transaction work.
        if (fragment != null && mCurrentFragment != fragment) {
            //移动标线
            if (mScrollLine == null) {
                mScrollLine = new View(mContext);
                mScrollLine.setBackgroundColor(getResources().getColor(R.color.light_orange_normal));
                // The width is half the screen so the line spans one of the two tabs. The height
                // is 1 dp converted to pixels.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(DeviceUtils.getScreenWidth(mContext) / 2, DisplayUtils.dip2px(mContext, 1));
                mBtnlayout.addView(mScrollLine, param);
            }
            TranslateAnimation animation = null;
            //设置Tab样式
            if (fragmentid == VC_CONTACTS) {
                mContactsImg.setTextColor(getResources().getColor(R.color.light_orange_normal));
                mContactsText.setTextColor(getResources().getColor(R.color.light_orange_normal));
                mRecentcallsImg.setTextColor(getResources().getColor(R.color.common_color_secondary));
                mRecentcallsText.setTextColor(getResources().getColor(R.color.common_color_secondary));
                mRight.setVisibility(View.INVISIBLE);
                // Example on a 1080-px-wide screen: coming from recent calls, the line moves from
                // 540 back to 0.
                animation = new TranslateAnimation(mStartX, 0, 0, 0);
                mStartX = 0;
            } else if (fragmentid == VC_RECENT_CALLS) {
                mContactsImg.setTextColor(getResources().getColor(R.color.common_color_secondary));
                mContactsText.setTextColor(getResources().getColor(R.color.common_color_secondary));
                mRecentcallsImg.setTextColor(getResources().getColor(R.color.light_orange_normal));
                mRecentcallsText.setTextColor(getResources().getColor(R.color.light_orange_normal));
                mRight.setVisibility(View.VISIBLE);
                // Example on a 1080-px screen: from contacts, the line moves from 0 to 1080 / 2 =
                // 540. The width comes from this here and from mContext below, which are the same
                // object once initView has run.
                animation = new TranslateAnimation(mStartX, DeviceUtils.getScreenWidth(this) / 2, 0, 0);
                mStartX = DeviceUtils.getScreenWidth(mContext) / 2;
            }
            if (animation != null) {
                // A view animation does not move the view's layout position, so fill-after keeps
                // the line drawn at the end offset. mStartX records that offset for the next
                // switch.
                animation.setFillAfter(true);
                animation.setDuration(150);
                mScrollLine.startAnimation(animation);
            }
            //设置Fragment
            FragmentTransaction fragmentTransaction = mFragmentManager.a();
            if (mCurrentFragment != null) {
                fragmentTransaction.b(mCurrentFragment);
            }
            if(!fragment.isAdded())
            {
                String tag = getFragmentTag(fragmentid);
                fragmentTransaction.a(R.id.videocall_fragmentlayout, fragment, tag);
            }
            else fragmentTransaction.c(fragment);
            // Assigned only inside this branch, so a null fragment leaves the previous one
            // current.
            mCurrentFragment = fragment;
            fragmentTransaction.c();
        }
        // Recorded even when nothing changed, so saved state holds the last requested tab.
        mFragmentID = fragmentid;
    }

    private Fragment getFragmentInstance(int fragmentid)
    {
        // Prefers a fragment the manager already holds under the tag, such as one restored after
        // recreation. Only when none is found does it create a new one. An unknown ID gives null.
        Fragment result = null;
        String tag = getFragmentTag(fragmentid);
        result = mFragmentManager.findFragmentByTag(tag);

        if(result == null)
        {
            result = getNewFragmentInstance(fragmentid);
            if(result == null)
            {
                result = null;
            }
        }
        return result;
    }

    private String getFragmentTag(int fragmentid)
    {
        // Tags are the fragment classes' simple names. An unknown ID keeps the initial value.
        String tag = "";
        switch(fragmentid)
        {
            case VC_CONTACTS:
                tag = VideoCallContactsFragment.class.getSimpleName();
                break;
            case VC_RECENT_CALLS:
                tag = VideoCallRecentCallsFragment.class.getSimpleName();
                break;
        }
        return tag;
    }

    /**
     * Reached only when the tag lookup found nothing. It builds a new fragment through each
     * class's newInstance and returns null for unknown IDs.
     */
    private Fragment getNewFragmentInstance(int fragmentid)
    {
        Fragment result = null;
        switch(fragmentid)
        {
            case VC_CONTACTS:
                result = VideoCallContactsFragment.newInstance();
                break;
            case VC_RECENT_CALLS:
                result = VideoCallRecentCallsFragment.newInstance();
                break;
        }
        return result;
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Paired with the loadComponent request made in initView.
        ActivityNavigator.getInstance().release();
	}

}
