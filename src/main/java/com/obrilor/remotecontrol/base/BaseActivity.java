/*
 * Common base for the app's activities. onCreate applies the status-bar and full-screen choices
 * that a subclass makes through two hooks, inflates getLayoutRes, binds views with Butter Knife,
 * creates the dialog helper, looks up the application and its action object, and calls initView
 * last. Subclasses call one initHeadBar overload to wire the title bar. Until then the head-bar
 * fields stay null, so the title and right-button setters do nothing while setHeadBarColor throws.
 * onDestroy cancels the calls registered with addCall and clears mSubscriptions.
 */
package com.obrilor.remotecontrol.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.AppActionImpl;
import com.obrilor.remotecontrol.util.StatusBarUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.widget.IconFontButton;
import com.obrilor.remotecontrol.widget.RemoteControlSmallFloatView;
import com.obrilor.remotecontrol.widget.StatusBarTint;
import com.obrilor.remotecontrol.widget.dialog.DialogHelper;

import java.util.HashMap;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

import retrofit2.Call;

import c.f.b.c_2;

public abstract class BaseActivity extends AppCompatActivity {

  /**
   * Set in onCreate from the application object, together with appAction; both are null before
   * onCreate runs.
   */
  public FunApplication application;
  public AppActionImpl appAction;

  /**
   * Created in onCreate; clear in onDestroy unsubscribes every held subscription and leaves the
   * composite reusable.
   */
  @NonNull
  protected CompositeSubscription mSubscriptions;
  protected DialogHelper mDialogFactory;
  /**
   * Pending Retrofit calls keyed by names the caller chooses. A second addCall with the same key
   * replaces the earlier entry, which onDestroy then no longer cancels.
   */
  private Map<String, Call> mCallMap = new HashMap<>();
  /**
   * True only from onResume until the next onPause or onStop; read through isOnResume.
   */
  private boolean mIsResume;
  /**
   * 标题，返回按钮
   */
  protected TextView mHeadBarTitle;
  protected Button mLeftButton;
  protected IconFontButton mRightBtn;
  protected RelativeLayout mHeadBar;
  protected RemoteControlSmallFloatView mControlSmallFloatView;

  /**
   * Starts cls with no extras or flags; a null context is ignored.
   */
  public static void goToActivity(Context context, Class cls){
    if(context != null){
      Intent intent = new Intent(context, cls);
      context.startActivity(intent);
    }
  }

  /**
   * 设置 title
   */
  protected void setHeadBarTitle(int iResId) {
    if (mHeadBarTitle != null) {
      mHeadBarTitle.setText(iResId);
    }
  }

  protected void setHeadBarTitle(String title) {
    if (mHeadBarTitle != null) {
      mHeadBarTitle.setText(title);
    }
  }

  /**
   * Needs initHeadBar to have run first. colorId is a color resource, resolved through the
   * overridden getResources.
   */
  protected void setHeadBarColor(int colorId) {
    if (mHeadBar == null) {
      throw (new NullPointerException("can not find head bar"));
    } else {
      mHeadBar.setBackgroundColor(getResources().getColor(colorId));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Both window adjustments run before setContentView, as hooks a subclass can switch off or on.
    if (needStatusBarTransparent()) {
      setStatusBarFullTransparent();
    }
    if (needFullScreen()) {
      setFullScreen();
    }
    setContentView(getLayoutRes());
    // Binding needs the content view set on the line above.
    ButterKnife.bind(this);
    // The helper receives savedInstanceState and restoreListeners receives this activity, so
    // dialog state written in onSaveInstanceState can be picked up after recreation.
    mDialogFactory = new DialogHelper(getSupportFragmentManager(), savedInstanceState);
    mDialogFactory.restoreListeners(this);
    application = (FunApplication) getApplication();
    appAction = application.getAppAction();

    mSubscriptions = new CompositeSubscription();
    StatusBarUtils.setStatusBarDarkIcon(this, true);
    // initView runs last, so inside it subclasses can use bound views, mDialogFactory, appAction
    // and mSubscriptions.
    initView();
  }

  /**
   * Read once in onCreate; a subclass returns false to keep the window's default status bar.
   */
  protected boolean needStatusBarTransparent() {
    return true;
  }

  protected boolean needFullScreen() {
    return false;
  }

  /**
   * Usable only after onCreate, because mDialogFactory is null until then.
   */
  public BaseDialogFragment.ResultListener getDialogListener() {
    return mDialogFactory.stateHolder.getResultListener();
  }

  public void clearDialogListener() {
    mDialogFactory.stateHolder.setResultListener(null);
  }

  public boolean isOnResume() {
    return mIsResume;
  }

  protected void setTranslucentStatus() {
    this.setTranslucentStatus(mHeadBar);
  }

  protected void setTranslucentStatus(View view) {
    this.setTranslucentStatus(view, false);
  }

  /**
   * On API 19 and later, FLAG_TRANSLUCENT_STATUS lets content draw under the status bar, and the
   * given view is then padded down so it stays below the bar.
   */
  protected void setTranslucentStatus(View view, boolean landscape) {
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      Window window = getWindow();
      WindowManager.LayoutParams attributes = window.getAttributes();
      attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
      window.setAttributes(attributes);
      adjustBarHeaderViewWhenTranslucent(view);
    }
    StatusBarTint tint = new StatusBarTint(this);
    tint.setStatusBarTintEnabled(true);
    tint.setStatusBarTintResource(0);
  }

  /**
   * 平台全面屏适配，针对状态栏设置
   */
  protected void setFullScreen() {
    UiUtils.setImmersiveMode(getWindow());
  }

  protected void setStatusBarFullTransparent() {
    UiUtils.setTransparentStatusBar(getWindow());
  }

  /**
   * view可以是 LinearLayout，FrameLayout等
   * 该方法给指定的顶部view的顶部padding增加 statusBarHeight
   */
  private void adjustBarHeaderViewWhenTranslucent(View view) {
    // Adds to the existing top padding, so calling this twice on the same view shifts the view
    // twice. Example: a 24 px status bar and 8 px of top padding give 32 px, while left, right and
    // bottom stay the same. A null view is skipped.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && view != null) {
      int statusBarHeight = UiUtils.getStatusBarHeight(this);
      int bottom = view.getPaddingBottom();
      int top = view.getPaddingTop();
      int right = view.getPaddingRight();
      int left = view.getPaddingLeft();
      view.setPadding(left, top + statusBarHeight, right, bottom);
    }
  }

  /**
   * Runs for every resource lookup in this activity. Each call builds a default Configuration,
   * whose fontScale is 1.0, and pushes it into the shared Resources, so sp text sizes do not
   * follow the system font-size setting.
   */
  @Override
  public Resources getResources() {
    // Forced standard font size
    Resources sysRes = super.getResources();
    // Apply the configuration information
    Configuration config = new Configuration();
    config.setToDefaults();
    sysRes.updateConfiguration(config, sysRes.getDisplayMetrics());
    return sysRes;
  }

  /**
   * 初始化UI
   */
  protected abstract void initView();

  /**
   * 初始化UI
   */
  protected void initHeadBar(int leftButtonVisibility, String title, int rightButtonVisibility) {
    // Throws when the layout has no head_bar view. The title and both buttons are looked up inside
    // it and are expected to be there.
    mHeadBar = (RelativeLayout) findViewById(R.id.head_bar);
    if (mHeadBar == null) {
      throw (new NullPointerException("can not find head bar"));
    } else {
      initTitle(title);
      initLeftBtn(leftButtonVisibility);
      initRightBtn(rightButtonVisibility);
    }
  }

  /**
   * Same as the String overload, but the title is a string resource id.
   */
  protected void initHeadBar(int leftButtonVisibility, int title, int rightButtonVisibility) {
    mHeadBar = (RelativeLayout) findViewById(R.id.head_bar);
    if (mHeadBar == null) {
      throw (new NullPointerException("can not find head bar"));
    } else {
      initTitle(title);
      initLeftBtn(leftButtonVisibility);
      initRightBtn(rightButtonVisibility);
    }
  }

  private void initLeftBtn(int visibility) {
    // Clicks that UiUtils.isFastClick reports as too quick are dropped. Other clicks call
    // onLeftButtonClick, which finishes the activity unless a subclass overrides it.
    mLeftButton = (Button) mHeadBar.findViewById(R.id.btn_head_bar_left);
    mLeftButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (UiUtils.isFastClick()) {
          return;
        }
        onLeftButtonClick();
      }
    });
    mLeftButton.setVisibility(visibility);
  }

  public void setBarTitle(String title) {
    if (mHeadBarTitle != null) {
      mHeadBarTitle.setText(title);
    }
  }

  protected void onLeftButtonClick() {
    this.finish();
  }

  /**
   * Empty by default; subclasses override it to handle the right head-bar button, which is passed
   * in as the clicked view.
   */
  protected void onRightButtonClick(View mRightBtnView) {

  }

  private void initTitle(String title) {
    mHeadBarTitle = (TextView) mHeadBar.findViewById(R.id.head_bar_title);
    mHeadBarTitle.setText(title);
  }

  private void initTitle(int titleId) {
    mHeadBarTitle = (TextView) mHeadBar.findViewById(R.id.head_bar_title);
    mHeadBarTitle.setText(titleId);
  }

  private void initRightBtn(int visibility) {
    // Uses the same fast-click guard as the left button. Afterwards, setRightBtnBackground(0)
    // removes the button's background and makes it a 50 dp square.
    mRightBtn = (IconFontButton) mHeadBar.findViewById(R.id.btn_head_bar_right);
    mRightBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (UiUtils.isFastClick()) {
          return;
        }
        onRightButtonClick(v);
      }
    });
    mRightBtn.setVisibility(visibility);
    setRightBtnBackground(0);
  }

  public IconFontButton getRightBtn() {
    return mRightBtn;
  }

  public void setRightBtnText(int res) {
    if (mRightBtn != null) {
      mRightBtn.setText(res);
    }
  }

  public void setRightBtnText(String text) {
    if (mRightBtn != null) {
      mRightBtn.setText(text);
    }
  }

  /**
   * A resource id of 0 removes the background. Width and height are both set to dim_50dp, which
   * needs the button to already carry layout params from inflation.
   */
  protected void setRightBtnBackground(int drawable) {
    if (mRightBtn != null) {
      mRightBtn.setBackgroundResource(drawable);
      int buttonSize = getResources().getDimensionPixelSize(R.dimen.dim_50dp);
      ViewGroup.LayoutParams layoutParams = mRightBtn.getLayoutParams();
      layoutParams.width = buttonSize;
      layoutParams.height = buttonSize;
      mRightBtn.setLayoutParams(layoutParams);
    }

  }

  abstract protected int getLayoutRes();

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Writes dialog state into the bundle that DialogHelper reads back in the next onCreate.
    mDialogFactory.stateHolder.saveAllStates(outState);
  }

  @Override
  protected void onResume() {
    super.onResume();
    c_2.o(this);
    // Asks UiUtils to show the floating remote-control view on every resume. The field stays null
    // until createControlFloatView is called.
    setRemoteControlFloatViewVisible(View.VISIBLE);
    mIsResume = true;
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Cleared in both onPause and onStop, so isOnResume turns false as soon as the activity starts
    // leaving the foreground.
    mIsResume = false;
  }

  @Override
  protected void onPause() {
    super.onPause();
    c_2.k(this);
    mIsResume = false;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pending calls are cancelled before the subscriptions are cleared. The map ends up empty but
    // can still be used.
    cancelAndRemoveAllCalls();
    mSubscriptions.clear();
  }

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

  /**
   * Keeps the view that UiUtils adds to mainView so that onResume and
   * setRemoteControlFloatViewVisible can change its visibility.
   */
  public void createControlFloatView(ViewGroup mainView) {
    this.mControlSmallFloatView = UiUtils.addFloatView(this, mainView);
  }

  /**
   * Skips finishing activities and null or empty text; the toast is posted through the application
   * object.
   */
  public void showToast(String toast) {
    if (!isFinishing()) {
      if (!TextUtils.isEmpty(toast)) {
        FunApplication.getInstance().postToast(toast);
      }
    }
  }

  /**
   * Same checks as showToast(String), with gravity passed on to the application's toast.
   */
  public void showToast(String toast, int gravity) {
    if (!isFinishing()) {
      if (!TextUtils.isEmpty(toast)) {
        FunApplication.getInstance().showToastWithGravity(toast, gravity);
      }
    }
  }

  public void setRemoteControlFloatViewVisible(int visible) {
    UiUtils.updateFloatViewVisibility(mControlSmallFloatView, visible);
  }

}
