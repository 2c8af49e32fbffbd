package com.obrilor.remotecontrol.activity;

import android.content.Intent;
import android.util.SparseArray;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.app.AppTabFragment;
import com.obrilor.remotecontrol.program.ProgramFragment;
import com.obrilor.remotecontrol.tools.ToolsFragment;
import com.obrilor.remotecontrol.tvcontroller.detect.DeviceListActivity;
import com.obrilor.remotecontrol.user.UserCenterFragment;
import com.obrilor.remotecontrol.user.update.UpdateManager;
import com.obrilor.remotecontrol.util.AppPrefs;
import com.obrilor.remotecontrol.widget.dialog.AgreementDialog;
import com.obrilor.remotecontrol.widget.FlowRadioGroup;
import com.obrilor.remotecontrol.widget.LinkTipLayout;

/**
 * Main screen: the tab bar (one radio button per tab fragment, switched by show/hide), the
 * connect tip and the control icon, both of which open the TV device list.
 */
public class MainActivity extends PermissionActivity {

    @BindView(R.id.home_radio_group)
    FlowRadioGroup mHomeRadioGroup;
    @BindView(R.id.rl_connect_status)
    LinkTipLayout mConnectStatus;
    @BindView(R.id.iv_control)
    ImageView ivControl;

    /**
     * Tab fragments by the id of their radio button.
     */
    private final SparseArray<Fragment> mTabs = new SparseArray<>();
    private Fragment mCurrentTab;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        mTabs.put(R.id.rb_program, ProgramFragment.newInstance());
        mTabs.put(R.id.rb_app, AppTabFragment.newInstance());
        mTabs.put(R.id.rb_tools, ToolsFragment.newInstance());
        mTabs.put(R.id.rb_user, UserCenterFragment.newInstance());
        mHomeRadioGroup.setOnCheckedChangeListener((group, checkedId) -> showTab(checkedId));
        mHomeRadioGroup.check(R.id.rb_program);
        if (!AppPrefs.hasAgreedAgreement()) {
            new AgreementDialog(this).show();
        }
        UpdateManager.checkUpdate(this);
        if (!hasStoragePermission()) {
            requestStoragePermission();
        }
    }

    private void showTab(int radioId) {
        Fragment tab = mTabs.get(radioId);
        if (tab == null || tab == mCurrentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentTab != null) {
            transaction.hide(mCurrentTab);
        }
        if (tab.isAdded()) {
            transaction.show(tab);
        } else {
            transaction.add(R.id.main_container, tab, String.valueOf(radioId));
        }
        transaction.commitAllowingStateLoss();
        mCurrentTab = tab;
    }

    @OnClick({R.id.rl_connect_status, R.id.iv_control})
    void onConnectTipsClick() {
        startActivity(new Intent(this, DeviceListActivity.class));
    }
}
