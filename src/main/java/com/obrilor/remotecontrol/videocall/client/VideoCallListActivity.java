/*
 * Hosts two tabs, contacts and recent calls, as fragments in one container, and shows a shared
 * no-result message for whichever tab is current. switchFragment finds a fragment by its
 * class-name tag or creates one, recolours the tab headers, and slides a half-width indicator
 * under the chosen tab. It then hides the old fragment and adds or shows the new one.
 * currentFragment is the shared state: the right header button acts only on the recent-calls
 * fragment, and updateNoResultView accepts changes only from the current fragment. On start the
 * contacts tab opens and VideoCallManager.checkAndDownload runs, with any failure message shown as
 * a toast.
 */
package com.obrilor.remotecontrol.videocall.client;

import android.content.Context;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.user.BaseUserCenterActivity;
import com.obrilor.remotecontrol.widget.IconFontTextView;

public class VideoCallListActivity extends BaseUserCenterActivity {
    /**
     * These values match the literals 1 and 2 that switchFragment, getFragmentTag and
     * createFragment take as tab types.
     */
    public static final int TAB_CONTACTS = 1;
    public static final int TAB_RECENT_CALLS = 2;
    private Context context;
    @BindView(R.id.videocall_header_btnlayout)
    LinearLayout mBtnlayout;
    @BindView(R.id.videocall_header_contacts)
    LinearLayout mContactsBtn;
    @BindView(R.id.videocall_header_contacts_img)
    IconFontTextView mContactsImg;
    @BindView(R.id.videocall_header_contacts_text)
    TextView mContactsText;
    @BindView(R.id.no_result_layout)
    LinearLayout mNoResultLayout;
    @BindView(R.id.no_result_text)
    TextView mNoResultText;
    @BindView(R.id.videocall_header_recentcalls)
    LinearLayout mRecentcallsBtn;
    @BindView(R.id.videocall_header_recentcalls_img)
    IconFontTextView mRecentcallsImg;
    @BindView(R.id.videocall_header_recentcalls_text)
    TextView mRecentcallsText;
    @BindView(R.id.greetingcard_textview_right)
    TextView mRight;
    @BindView(R.id.greetingcard_textview_title)
    TextView mTitle;
    @BindView(R.id.head_bar)
    View mTopView;
    private FragmentManager fragmentManager;
    private final String fragmentIndexKey = "videocall_fragment_index";
    /**
     * Created on the first switchFragment call and added to mBtnlayout, after which it is only
     * moved.
     */
    private View tabIndicator = null;
    /**
     * The x position in pixels where the indicator last stopped: 0 for contacts and half the
     * screen width for recent calls. It is the start point of the next slide.
     */
    private int indicatorOffset = 0;
    /**
     * Null until the first switch. It decides what the right button does and which fragment may
     * update the no-result view.
     */
    private Fragment currentFragment = null;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_videocall_list;
    }

    @Override
    protected void initView() {
        this.mTopView.setBackgroundResource(R.color.header_background);
        setTranslucentStatus(this.mTopView);
        this.context = this;
        this.mTitle.setText(R.string.video_call);
        this.mRight.setTypeface(FunApplication.getInstance().getIconTypeface());
        this.mRight.setText(R.string.ic_delete);
        this.mRight.setTextSize(21.0f);
        // The no-result view stays hidden until the current tab reports an empty list.
        this.mNoResultLayout.setVisibility(View.INVISIBLE);
        this.fragmentManager = getSupportFragmentManager();
        // Contacts is the opening tab, and this first switch also creates the tab indicator.
        switchFragment(1);
        VideoCallManager.getInstance().checkAndDownload(this, new VideoCallManager.ResultListener() {
            @Override
            public void onResult(boolean success, String errMsg) {
                if (!success) {
                    FunApplication.getInstance().postToast(errMsg);
                }
            }
        }, 2);
        ReportManager.getInstance().reportLiveChat(1, 0, 1, getString(R.string.vc_entry_call_page));
    }

    @OnClick({R.id.videocall_header_contacts, R.id.videocall_header_recentcalls, R.id.greetingcard_button_back, R.id.greetingcard_textview_right})
    public void onClick(View v) {
        // Fast repeated taps are ignored for all four buttons, back included.
        if (UiUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.greetingcard_button_back /* 2131296617 */:
                finish();
                return;
            case R.id.greetingcard_textview_right /* 2131296651 */:
                // The right button shows the clear-all icon. It acts only when the recent-calls
                // fragment is current, and switchFragment hides it on the contacts tab.
                Fragment fragment = this.currentFragment;
                if (fragment instanceof VideoCallRecentCallsFragment) {
                    ((VideoCallRecentCallsFragment) fragment).confirmClearAll();
                    return;
                }
                return;
            case R.id.videocall_header_contacts /* 2131297397 */:
                switchFragment(1);
                return;
            case R.id.videocall_header_recentcalls /* 2131297400 */:
                switchFragment(2);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog held by VideoCallManager when the activity is destroyed.
        VideoCallManager.getInstance().dismissDialog();
    }

    /**
     * Looks up a fragment already in the manager by its tag first, so an existing tab fragment is
     * reused rather than created again.
     */
    private Fragment findOrCreateFragment(int type) {
        String fragmentTag = getFragmentTag(type);
        Fragment fragment = this.fragmentManager.findFragmentByTag(fragmentTag);
        if (fragment != null) {
            return fragment;
        }
        return createFragment(type);
    }

    private String getFragmentTag(int type) {
        switch (type) {
            case 1:
                return VideoCallContactsFragment.class.getSimpleName();
            case 2:
                return VideoCallRecentCallsFragment.class.getSimpleName();
            default:
                return "";
        }
    }

    private void switchFragment(int type) {
        Fragment fragment;
        Fragment newFragment = findOrCreateFragment(type);
        // Nothing happens when the requested tab is already current.
        if (newFragment != null && this.currentFragment != newFragment) {
            if (this.tabIndicator == null) {
                this.tabIndicator = new View(this.context);
                this.tabIndicator.setBackgroundColor(getResources().getColor(R.color.orange));
                // The indicator is half the screen wide and 1 dp tall; on a 1080 px screen, for
                // example, it is 540 px wide.
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(CommonUtils.getScreenWidth(this.context) / 2, ImageUtils.dipToPx(this.context, 1.0f));
                this.mBtnlayout.addView(this.tabIndicator, lparams);
            }
            TranslateAnimation animation = null;
            if (type == 1) {
                this.mContactsImg.setTextColor(getResources().getColor(R.color.orange));
                this.mContactsText.setTextColor(getResources().getColor(R.color.orange));
                this.mRecentcallsImg.setTextColor(getResources().getColor(R.color.dark_gray_font_color));
                this.mRecentcallsText.setTextColor(getResources().getColor(R.color.dark_gray_font_color));
                this.mRight.setVisibility(View.INVISIBLE);
                animation = new TranslateAnimation(this.indicatorOffset, 0.0f, 0.0f, 0.0f);
                this.indicatorOffset = 0;
            } else if (type == 2) {
                this.mContactsImg.setTextColor(getResources().getColor(R.color.dark_gray_font_color));
                this.mContactsText.setTextColor(getResources().getColor(R.color.dark_gray_font_color));
                this.mRecentcallsImg.setTextColor(getResources().getColor(R.color.orange));
                this.mRecentcallsText.setTextColor(getResources().getColor(R.color.orange));
                this.mRight.setVisibility(View.VISIBLE);
                // The indicator slides from the last offset to the chosen tab. On a 1080 px
                // screen, switching to recent calls animates x from 0 to 540, and switching back
                // to contacts animates from 540 to 0.
                animation = new TranslateAnimation(this.indicatorOffset, CommonUtils.getScreenWidth(this) / 2, 0.0f, 0.0f);
                this.indicatorOffset = CommonUtils.getScreenWidth(this.context) / 2;
            }
            if (animation != null) {
                // fillAfter keeps the indicator at the end position, because the animation does
                // not move the view's layout.
                animation.setFillAfter(true);
                animation.setDuration(150L);
                this.tabIndicator.startAnimation(animation);
            }
            FragmentTransaction trans = this.fragmentManager.beginTransaction();
            // Hides the previous tab. While currentFragment is still null, it instead hides the
            // other tab's fragment if the manager already holds one, so two tabs are never shown
            // together.
            if (!(this.currentFragment == null || (fragment = this.currentFragment) == null)) {
                trans.hide(fragment);
            } else if ((fragment = this.fragmentManager.findFragmentByTag(getFragmentTag(type == 1 ? 2 : 1))) != null) {
                trans.hide(fragment);
            }
            // A fragment not yet added goes into the container under its tag, which
            // findOrCreateFragment later uses to find it; a fragment already added is only shown.
            if (!newFragment.isAdded()) {
                trans.add(R.id.videocall_fragmentlayout, newFragment, getFragmentTag(type));
            } else {
                trans.show(newFragment);
            }
            this.currentFragment = newFragment;
            // Allowing state loss means a switch made after the state is saved is not rejected,
            // though it may not be restored.
            trans.commitAllowingStateLoss();
        }
    }

    /**
     * Type 1 gives contacts, type 2 gives recent calls, and any other type gives null.
     */
    private Fragment createFragment(int type) {
        if (type == 1) {
            return VideoCallContactsFragment.newInstance();
        }
        if (type != 2) {
            return null;
        }
        return VideoCallRecentCallsFragment.newInstance();
    }

    public void updateNoResultView(Fragment source, int visibility, String msg) {
        // Updates from a hidden tab are ignored so they cannot overwrite the visible tab's
        // message. The null check covers calls that arrive after the views are unbound.
        if (source == this.currentFragment && this.mNoResultLayout != null) {
            this.mNoResultText.setText(msg);
            this.mNoResultLayout.setVisibility(visibility);
        }
    }
}
