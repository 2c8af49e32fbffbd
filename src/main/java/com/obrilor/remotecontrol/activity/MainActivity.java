package com.obrilor.remotecontrol.activity;

import android.content.Intent;
import android.util.SparseArray;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.tvcontroller.detect.DeviceListActivity;
import com.obrilor.remotecontrol.widget.FlowRadioGroup;
import com.obrilor.remotecontrol.widget.LinkTipLayout;

/**
 * Main screen: the tab bar (one radio button per tab fragment, switched by show/hide), the
 * connect tip and the control icon, both of which open the TV device list.
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.home_radio_group)
    FlowRadioGroup mHomeRadioGroup;
    @BindView(R.id.rl_connect_status)
    LinkTipLayout mConnectStatus;
    @BindView(R.id.iv_control)
    ImageView ivControl;

    /**
     * Tab fragments by the id of their radio button. None is in the build yet.
     */
    private final SparseArray<Fragment> mTabs = new SparseArray<>();
    private Fragment mCurrentTab;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        mHomeRadioGroup.setOnCheckedChangeListener((group, checkedId) -> showTab(checkedId));
        if (mTabs.size() > 0) {
            mHomeRadioGroup.check(mTabs.keyAt(0));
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
