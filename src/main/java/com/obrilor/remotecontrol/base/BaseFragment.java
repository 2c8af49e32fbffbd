/*
 * Common base for the app's fragments. They share the application's action object, a
 * CompositeSubscription, and a keyed map of Retrofit calls that onDestroy cancels and clears.
 * onCreate re-applies the hidden flag that onSaveInstanceState stores, so a fragment that was
 * hidden before recreation comes back hidden. The dialog helper is created only in
 * onActivityCreated, so getDialogListener, clearDialogListener and onSaveInstanceState depend on
 * that having run.
 */
package com.obrilor.remotecontrol.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.api.AppActionImpl;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.widget.dialog.DialogHelper;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import retrofit2.Call;

public abstract class BaseFragment extends Fragment {

  public FunApplication application;
  public AppActionImpl appAction;

  @NonNull
  protected CompositeSubscription mSubscriptions;
  protected DialogHelper mDialogFactory;
  /**
   * Bundle key that carries the fragment's isHidden value from onSaveInstanceState to onCreate.
   */
  private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
  private Map<String, Call> mCallMap = new HashMap<>();
  View mStatusBarView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      boolean isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);
      // Runs only on recreation; a first creation commits no transaction.
      FragmentTransaction ft =
          getFragmentManager().beginTransaction();
      if (isSupportHidden) {
        ft.hide(this);
      } else {
        ft.show(this);
      }
      ft.commit();
    }
    application = FunApplication.getInstance();
    appAction = application.getAppAction();
    mSubscriptions = new CompositeSubscription();
  }

  /**
   * 添加statusbar外部
   */
  protected void addStatusBar(ViewGroup mainView) {
    // Adds the spacer at most once per fragment instance. It is as wide as the screen, as tall as
    // the status bar, and goes in as the first child of mainView. With a null mainView the spacer
    // is created and kept but never attached, so later calls add nothing.
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && mStatusBarView == null) {
      mStatusBarView = new View(getContext());
      int screenWidth = getResources().getDisplayMetrics().widthPixels;
      int statusBarHeight = UiUtils.getStatusBarHeight(getActivity());
      ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenWidth, statusBarHeight);
      mStatusBarView.setLayoutParams(params);
      mStatusBarView.requestLayout();
      if (mainView != null) {
        mainView.addView(mStatusBarView, 0);
      }
    }
  }

  /**
   * 保存Dialog(mDialogFactory) 数据
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    mDialogFactory.stateHolder.saveAllStates(outState);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // 需要在该方法重新设置mDialogFactory
    // onSaveInstanceState中需要用到mDialogFactory
    mDialogFactory = new DialogHelper(getChildFragmentManager(), savedInstanceState);
    // The helper uses the child fragment manager, so its dialogs belong to this fragment, and
    // restoreListeners is passed this fragment.
    mDialogFactory.restoreListeners(this);
  }

  /**
   * A repeated key replaces the earlier call, which onDestroy then does not cancel.
   */
  public void addCall(String key, Call call) {
    if (mCallMap != null) {
      mCallMap.put(key, call);
    }
  }

  public void removeCall(String key) {
    if (mCallMap != null) {
      mCallMap.remove(key);
    }
  }

  private void cancelAndRemoveAllCalls() {
    if (mCallMap != null) {
      for (Call call : mCallMap.values()) {
        if (call != null) {
          call.cancel();
        }
      }
      mCallMap.clear();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    cancelAndRemoveAllCalls();
    mSubscriptions.clear();
  }

  /**
   * Subscriptions added here are unsubscribed by mSubscriptions.clear() in onDestroy.
   */
  protected void addSubscription(Subscription s) {
    this.mSubscriptions.add(s);
  }

  public BaseDialogFragment.ResultListener getDialogListener() {
    return mDialogFactory.stateHolder.getResultListener();
  }

  public void clearDialogListener() {
    mDialogFactory.stateHolder.setResultListener(null);
  }

}
