/*
 * Hosts one of four user-center pages, chosen by an integer extra passed through start: the
 * fragments behind TAB_VOD, TAB_FAVORITE, TAB_PLAY_RECORD and TAB_MESSAGE. initView reads the
 * extra once, then sets the title, configures the header's right button, and adds or shows the
 * matching fragment in a single container. The fragment in use is kept as an ActivityEventListener
 * so that activity results and right-button clicks can be passed to it. Because the class extends
 * BaseUserCenterActivity, it also closes on resume when the login check fails.
 */
package com.obrilor.remotecontrol.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.user.collection.ProgramCollectionFragment;
import com.obrilor.remotecontrol.fragment.ProgramPlayRecordFragment;
import com.obrilor.remotecontrol.user.message.ProgramMessageFragment;
import com.obrilor.remotecontrol.user.play.ProgramRemotePlayFragment;

public class ProgramFragmentActivity extends BaseUserCenterActivity {
    /**
     * Intent key for the tab id. A missing extra reads as 0, which matches no tab.
     */
    public static final String  EXTRA_FRAGMENT_ID       = "fragment_id";

    /**
     * Tab ids accepted by start. Any other value leaves the title and right button untouched and,
     * unless the container already holds a fragment, adds nothing.
     */
    public static final int TAB_VOD         = 1;
    public static final int TAB_FAVORITE    = 2;
    public static final int TAB_PLAY_RECORD = 3;
    public static final int TAB_MESSAGE     = 4;

    private FragmentManager     fragmentManager;
    /**
     * Fragment now in the container, cast to ActivityEventListener. It stays null until
     * switchFragment commits one, which is why both users of it check for null.
     */
    private ActivityEventListener currentFragment;

    @BindView(R.id.greetingcard_textview_title)
    TextView     mTitle;

    @BindView(R.id.greetingcard_textview_right)
    TextView     mRightBtn;

    @BindView(R.id.head_bar)
    View     mTopView;


    /**
     * The delete text is drawn with the application's icon typeface at size 21, in sp. The
     * play-record page hides the button with INVISIBLE, which keeps its layout space.
     */
    private void initRightBtn(int id) {
        switch (id) {
            case TAB_VOD:
            case TAB_FAVORITE:
                mRightBtn.setTypeface(FunApplication.getInstance().getIconTypeface());
                mRightBtn.setText(R.string.ic_delete);
                mRightBtn.setTextSize(21);
                break;
            case TAB_PLAY_RECORD:
                mRightBtn.setVisibility(View.INVISIBLE);
                break;
            case TAB_MESSAGE:
                mRightBtn.setText(R.string.tvprogram_mymessage_right);
                break;
        }
    }

    private Fragment createFragment(int id) {
        switch (id) {
            case TAB_VOD:
                return ProgramRemotePlayFragment.newInstance();
            case TAB_FAVORITE:
                return ProgramCollectionFragment.newInstance();
            case TAB_PLAY_RECORD:
                return ProgramPlayRecordFragment.newInstance();
            case TAB_MESSAGE:
                return ProgramMessageFragment.newInstance();
        }
        return null;
    }

    public static void start(Context context, int id) {
        Intent intent = new Intent(context, ProgramFragmentActivity.class);
        intent.putExtra(EXTRA_FRAGMENT_ID, id);
        context.startActivity(intent);
    }

    private void switchFragment(int id) {
        // Checks the container first, for example after the activity is recreated, and calls
        // createFragment only when the container is empty. A fragment already present is reused
        // whatever id was requested.
        Fragment fragment = fragmentManager.findFragmentById(R.id.tvprogram_prgramlayout);
        if (fragment == null) {
            fragment = createFragment(id);
        }
        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // A new fragment must be added to the container. One that is already added only needs
            // show.
            if (!fragment.isAdded()) {
                transaction.add(R.id.tvprogram_prgramlayout, fragment);
            } else {
                transaction.show(fragment);
            }

            // The cast requires each fragment from createFragment to implement
            // ActivityEventListener; otherwise a ClassCastException is thrown here.
            currentFragment = (ActivityEventListener) fragment;
            // Lets the commit proceed even after the activity state has been saved, accepting that
            // this change may be lost on restore.
            transaction.commitAllowingStateLoss();
        }
    }

    private void updateTitle(int id){
        // 0 means no match, since valid resource ids are non-zero. In that case the title keeps
        // its layout text.
        int strId = 0;
        switch (id) {
            case TAB_VOD:
                strId = R.string.my_vod;
                break;
            case TAB_FAVORITE:
                strId = R.string.my_favorite;
                break;
            case TAB_PLAY_RECORD:
                strId = R.string.play_record;
                break;
            case TAB_MESSAGE:
                strId = R.string.my_message;
                break;
        }
        if (strId != 0) {
            mTitle.setText(strId);
        }
    }

    private void showFragment(final int id) {

        switchFragment(id);
    }

    @Override
    protected void initView() {
        mTopView.setBackgroundResource(R.color.white);
        setTranslucentStatus(mTopView);

        // Must be set before showFragment runs, because switchFragment uses it.
        fragmentManager = getSupportFragmentManager();
        // Example: start(context, TAB_FAVORITE) gives id 2. The title becomes my_favorite, the
        // right button shows the ic_delete glyph, and a ProgramCollectionFragment is added to the
        // container.
        int id = getIntent().getIntExtra(EXTRA_FRAGMENT_ID, 0);
        updateTitle(id);
        initRightBtn(id);
        showFragment(id);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_program_fragment;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Results go only to the current fragment's onActivityResult. Nothing is passed to super.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick({R.id.greetingcard_button_back, R.id.greetingcard_textview_right})
    public void onClick(View view) {
        // Returns early when UiUtils.isFastClick() is true, so neither action runs for that click.
        if (UiUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.greetingcard_button_back:
                finish();
                break;
            // The right button has no fixed action here. The click is handed to the current
            // fragment's onViewClick.
            case R.id.greetingcard_textview_right:
                if (currentFragment != null) {
                    currentFragment.onViewClick(view);
                }
                break;
        }
    }
}
