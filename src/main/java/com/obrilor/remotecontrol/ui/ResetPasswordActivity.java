/*
 * Runs a three-step password reset in one content container by swapping fragments. Each fragment
 * is created lazily by its numeric id and cached in a sparse array, so returning to a step reuses
 * the same instance. switchFragment remembers the fragment on screen, and a request for that same
 * fragment does nothing. The public onResetBtnClick, onOkBtnClick and onReloginBtnClick methods
 * move the flow forward, or close the screen.
 */
package com.obrilor.remotecontrol.ui;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.ui.fragment.ResetPasswordNewpasswordFragment;
import com.obrilor.remotecontrol.ui.fragment.ResetPasswordResetFragment;
import com.obrilor.remotecontrol.ui.fragment.ResetPasswordSuccessFragment;
import com.obrilor.remotecontrol.ui.view.IconFontTextView;
import com.obrilor.remotecontrol.utils.UIUtil;

/**
 * 忘记密码
 */
public class ResetPasswordActivity extends FragmentActivity{

	// success fragment
	public static final int FRAGEMENT_SUCCESS= 3;
	// 输入新密码fragment
	public static final int FRAGMENT_NEWPASSWORD = 2;
	// 确认验证码 fragment
	public static final int FRAGMENT_YZM = 1;
	
	private TextView mTitleTextView; // 标题内容
	private IconFontTextView mBackBtn; // 返回按钮

	/**
	 * Cache keyed by the FRAGMENT_* ids. Entries are only added, in getNewFragmentInstance, and
	 * never removed, so each step has at most one instance for the life of the activity.
	 */
	private SparseArray mFragmentMap = new SparseArray();
	private Fragment mCurrentFragment; // 当前fragment
	private FragmentManager mFragmentManager;
	
	
	/**
	 * Every call resets the returned Resources to a default Configuration, so this screen is
	 * rendered with default values such as a font scale of 1, whatever the system settings are.
	 */
	@Override
	public Resources getResources() {
		
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpassword);
		
		initView();
	}
	
	// 获取对应的Fragment
	private Fragment getFragmentInstance(int instanceId,Bundle args){
		// On the reuse path the cached fragment's existing arguments are cleared and refilled with
		// args. A cached fragment that was created without arguments does not get the new args
		// attached.
		Fragment fragment = (Fragment)mFragmentMap.get(instanceId);
		if(null != fragment){
			Bundle arguments = fragment.getArguments();
			if(null != arguments){
				arguments.clear();
				arguments.putAll(args);
			}
		}else{
			fragment = getNewFragmentInstance(instanceId,args);
		}
		return fragment;
	}
	
	// 获取新的Fragment对象
	private Fragment getNewFragmentInstance(int instanceId,Bundle args){
		Fragment fragment = null;
		// An id outside the three constants gives null and caches nothing, and switchFragment then
		// ignores the request.
		switch (instanceId) {
		case FRAGMENT_YZM:
			fragment = new ResetPasswordResetFragment();
			break;
		case FRAGMENT_NEWPASSWORD:
			fragment = new ResetPasswordNewpasswordFragment();
			break;
		case FRAGEMENT_SUCCESS:
			fragment = new ResetPasswordSuccessFragment();
			break;
		default:
			break;
		}
		if(null != fragment){
			mFragmentMap.put(instanceId, fragment);
			if(null != args){
				// Arguments are attached only when non-null, before the fragment is ever added.
				fragment.setArguments(args);
			}
		}
		
		return fragment;
	}
	

	// 初始化控件
	private void initView() {
		mTitleTextView = (TextView) findViewById(R.id.textview_title);
		mBackBtn = (IconFontTextView) findViewById(R.id.button_back);
		
		mTitleTextView.setText("忘记密码");
		mBackBtn.setOnClickListener(mBtnClickListener);
		
		// 替换为新的Fragment
		mFragmentManager = getSupportFragmentManager();
		// The flow always starts at the verification-code step, with no arguments.
		switchFragment(FRAGMENT_YZM,null);
		
	}
	
	private void switchFragment(int id,Bundle args){
		Fragment fragment = getFragmentInstance(id,args) ;
		// Skipping null or the current fragment means a repeated request for the step already on
		// screen builds no transaction.
		if(null != fragment && mCurrentFragment != fragment){
			FragmentTransaction transaction = mFragmentManager.a();
			if(null != mCurrentFragment){
				transaction.a(mCurrentFragment);
			}
			if(!fragment.isAdded()){
				transaction.a(R.id.reset_password_content, fragment);
			}else{
				transaction.b(fragment);
			}
			
			// The current fragment is recorded before the commit, so the next switch hides this
			// one.
			mCurrentFragment = fragment;
			// 提交事务
			transaction.b();	
		}
	}

	private View.OnClickListener mBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if(R.id.button_back == view.getId()){
				finish();
			}
		}
	};

	// 确认验证码界面 重置密码按钮
	public void onResetBtnClick(String phoneNumber,String userAccount,String key){
		// Fast repeated clicks are dropped, so a double tap cannot run the switch twice.
		if(!UIUtil.isFastClick()){
			// The keys "phone", "user_account" and "key" are the names the new-password step
			// receives in its arguments.
			Bundle bundle = new Bundle();
			bundle.putString("phone", phoneNumber);
			bundle.putString("user_account", userAccount);
			bundle.putString("key", key);
			switchFragment(FRAGMENT_NEWPASSWORD,bundle);
		}
	}

	public void onOkBtnClick() {
		if(!UIUtil.isFastClick()){
			// 切换重置成功界面
			switchFragment(FRAGEMENT_SUCCESS,null);
		}
		
	}

	// 重新登录
	public void onReloginBtnClick() {
		// Closes the whole reset flow.
		finish();
	}
}
