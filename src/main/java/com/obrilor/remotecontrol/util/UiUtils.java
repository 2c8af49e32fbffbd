/*
 * Static helpers for the app's UI: building its dialogs, starting activities with custom
 * animations, vibration and click sounds, and window setup for immersive and
 * transparent-status-bar modes. It also covers text work such as durations, full-width to
 * half-width conversion, and wrapping and length limits that count non-ASCII characters as two
 * units, plus phone number checks. A few static fields hold state shared by every caller. These
 * are the timestamps behind the fast-click guards and the remembered position of the floating
 * remote-control button, which addFloatView, its move callback, updateFloatViewVisibility and
 * resetFloatViewPosition read or write. Several helpers reach resources and services through
 * FunApplication.getInstance rather than a passed context.
 */
package com.obrilor.remotecontrol.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.tvcontroller.ControlActivity;
import com.obrilor.remotecontrol.tvcontroller.detect.DeviceListActivity;
import com.obrilor.remotecontrol.user.account.login.LoginActivity;
import com.obrilor.remotecontrol.widget.RemoteControlSmallFloatView;
import com.obrilor.remotecontrol.widget.dialog.CommonDialog;
import com.obrilor.remotecontrol.widget.dialog.CommonProgressDialog;
import com.obrilor.remotecontrol.widget.dialog.LoadingDialog;
import com.obrilor.remotecontrol.widget.dialog.TVSelectDialog;
import com.obrilor.remotecontrol.widget.dialog.UpdateDialog;

import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class UiUtils {
    /**
     * Result codes of validatePhoneNumber, which getPhoneErrorMessage turns into user messages.
     */
    public static final int PHONE_VALID = 0;
    public static final int PHONE_TOO_LONG = 1;
    public static final int PHONE_TOO_SHORT = 2;
    public static final int PHONE_FORMAT_ERROR = 3;
    public static final int PHONE_EMPTY = 4;

    /**
     * Window in milliseconds within which isFastClick treats a second click as too quick.
     */
    private static final int CLICK_TIME = 500;
    /**
     * Time of the last accepted click for isFastClick, shared by every caller, including the float
     * view's tap handler.
     */
    private static long lastClickTime;

    /**
     * Separate timestamp for isFastClickWithin, so its checks and isFastClick's checks do not
     * reset each other.
     */
    private static long lastDelayedClickTime;

    /**
     * Remembered float-view position, shared across calls and containers. -1 means no position is
     * known yet, so addFloatView computes a default.
     */
    private static int floatViewX = -1;
    private static int floatViewY = -1;

    /**
     * Returns null when there is no context, so callers must check the result before showing it.
     */
    public static CommonDialog createOkCancelDialog(Context cxt, String title, String content,
                                                    String okText, CommonDialog.DialogButtonListener okListener,
                                                    String cancelText, CommonDialog.DialogButtonListener cancelListener) {
        if (cxt == null) {
            return null;
        }

        CommonDialog.Builder builder = new CommonDialog.Builder(cxt);
        return builder.setTitle(title).setContent(content).setOk(okText, okListener)
                .setCancel(cancelText, cancelListener).create();
    }

    public static CommonDialog createThreeButtonDialog(Context cxt, String title, String content,
                                                       String okText, CommonDialog.DialogButtonListener okListener,
                                                       String midText, CommonDialog.DialogButtonListener midListener,
                                                       String cancelText, CommonDialog.DialogButtonListener cancelListener) {
        if (cxt == null) {
            return null;
        }

        CommonDialog.Builder builder = new CommonDialog.Builder(cxt);
        return builder.setTitle(title).setContent(content).setOk(okText, okListener)
                .setMid(midText, midListener).setCancel(cancelText, cancelListener).create();
    }

    /**
     * A signed-out user is sent to login instead. With exactly one TV and a listener, that TV is
     * reported at once and no dialog appears. An empty or null list, several TVs or a null
     * listener all lead to the picker dialog.
     */
    public static void showTvSelectDialog(Context context, TVSelectDialog.TvSelectListener listener) {
        if (context == null) {
            return;
        }
        boolean isLoggedIn = CommonUtils.isLoggedIn(true);
        if (!isLoggedIn) {
            //登录
            BaseActivity.goToActivity(context, LoginActivity.class);
        } else {
            List<TvInfoEntity> tvList = AccountManager.getInstance().getTvInfos();
            if (tvList != null && tvList.size() == 1 && listener != null) {
                TvInfoEntity tvInfoEntity = tvList.get(0);
                listener.onTvSelected(tvInfoEntity);
                return;
            }

            TVSelectDialog tvSelectDialog = new TVSelectDialog(context);
            tvSelectDialog.setListener(listener);
            tvSelectDialog.show();
        }
    }

    public static void showUpdateDialog(Context context, String content, UpdateDialog.UpdateListener okListener,
                                        UpdateDialog.UpdateListener cancelListener, boolean forceUpdate) {
        if (context == null) {
            return;
        }
        UpdateDialog dialog = new UpdateDialog(context, content, okListener, cancelListener, forceUpdate);
        // The dialog is not cancelable, so back or an outside touch does not dismiss it; only its
        // own buttons do.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void startActivitiesWithAnimation(Context context, Intent[] intents, int anim_enter, int anim_exit) {
        Bundle options = ActivityOptionsCompat.makeCustomAnimation(context, anim_enter, anim_exit).toBundle();
        ContextCompat.startActivities(context, intents, options);
    }

    public static void startActivityWithAnimation(Context context, Intent intent, int anim_enter, int anim_exit) {
        Bundle options = ActivityOptionsCompat.makeCustomAnimation(context, anim_enter, anim_exit).toBundle();
        ContextCompat.startActivity(context, intent, options);
    }

    /**
     * @param pattern 时间数组，奇数位对应着震动，偶数位对应着等待
     * @param repeat  -1不重复，非-1为从pattern的指定下标开始重复
     */
    public static Vibrator vibratePattern(long[] pattern, int repeat) {
        // Any running vibration is cancelled first so patterns never overlap. The vibrator is
        // returned even when it is null or has no hardware, so a caller with a repeating pattern
        // can cancel it later, after a null check.
        Vibrator vibrator = (Vibrator) FunApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.cancel();
            vibrator.vibrate(pattern, repeat);
        }

        return vibrator;
    }

    public static void vibrate(long milliseconds) {
        Vibrator vibrator = (Vibrator) FunApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        // Unlike vibratePattern, this does not check hasVibrator before vibrating.
        if (vibrator != null) {
            vibrator.cancel();
            vibrator.vibrate(milliseconds);
        }
    }

    /**
     * 时间 转换
     */
    public static String formatDuration(long time) {
        // time is in milliseconds. Zero, negative values and anything of a full day or more all
        // give 00:00. For example, 3,725,000 ms gives 1:02:05 and 65,000 ms gives 01:05, since
        // hours are shown only when non-zero.
        if (time <= 0 || time >= 24 * 60 * 60 * 1000)
            return "00:00";
        int seconds = (int) ((time / 1000) % 60);
        int minutes = (int) ((time / 1000) / 60 % 60);
        int hours = (int) ((time / 1000) / 3600);
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        if (hours > 0)
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        else
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    public static String toHalfWidth(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        char[] c = str.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // Unicode ideographic space U+3000 becomes an ASCII space. Full-width forms U+FF01 to
            // U+FF5E map to ASCII 33 to 126; for example, 65281 becomes 33, the exclamation mark.
            // All other characters pass through unchanged.
            if (c[i] == 12288) {
                // 空格为全角，半角空格为32
                c[i] = (char) 32;
            } else if (c[i] > 65280 && c[i] < 65375) {
                // 非空格的全角字符，半角字符 = 全角字符 - 65248
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * Wraps by width units. The text is first made half-width; then each character adds 2 if
     * isAllDoubleByte says so, else 1. A newline goes after the character that brings the running
     * total to characterInOneLine times the current line number or beyond. With characterInOneLine
     * 4, abcdef gives abcd, a newline, then ef. Text that ends exactly on a boundary gets a
     * trailing newline.
     */
    public static String wrapText(String text, int characterInOneLine) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        String outText = "";
        text = toHalfWidth(text);

        int currentCount = 0;
        int lineCount = 0;
        for (int i = 1; i <= text.length(); i++) {
            if (isAllDoubleByte(text.substring(i - 1, i))) {
                currentCount += 2;
                if (currentCount < characterInOneLine * (lineCount + 1)) {
                    outText = outText + text.substring(i - 1, i);
                } else {
                    outText = outText + text.substring(i - 1, i) + "\n";
                    lineCount = lineCount + 1;
                }
            } else {
                currentCount += 1;
                if (currentCount < characterInOneLine * (lineCount + 1)) {
                    outText = outText + text.substring(i - 1, i);
                } else {
                    outText = outText + text.substring(i - 1, i) + "\n";
                    lineCount = lineCount + 1;
                }
            }
        }

        return outText;
    }


    /**
     * Places contentView right-aligned on the screen, directly below anchorView when the space
     * under it fits the measured height, else directly above it. For example, with screen height
     * 1920, anchor top 1700 and anchor height 100, only 120 is left below a 200-high view, so y
     * becomes 1500. The result is x, y in screen coordinates.
     */
    public static int[] calculatePopupPosition(final View anchorView, final View contentView) {
        int[] location = new int[2];
        int[] anchorLocation = new int[2];
        anchorView.getLocationOnScreen(anchorLocation);
        int anchorHeight = anchorView.getHeight();
        //屏幕可用高度
        int screenHeight = CommonUtils.getScreenHeight(anchorView.getContext());
        int screenWidth = CommonUtils.getScreenWidth(anchorView.getContext());
        // Measuring with UNSPECIFIED gives the view's natural size before it is attached or shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 计算contentView的高宽
        int windowHeight = contentView.getMeasuredHeight();
        int windowWidth = contentView.getMeasuredWidth();
        // 判断anchorView的位置，下方是否有足够的空间供contentView显示
        boolean isNeedShowUp = (screenHeight - anchorLocation[1] - anchorHeight < windowHeight);
        if (isNeedShowUp) {
            location[0] = screenWidth - windowWidth;
            location[1] = anchorLocation[1] - windowHeight;
        } else {
            location[0] = screenWidth - windowWidth;
            location[1] = anchorLocation[1] + anchorHeight;
        }
        return location;
    }

    /**
     * Returns null without a context. The dialog cannot be cancelled by back or an outside touch,
     * so the listener's path is the way out.
     */
    public static CommonProgressDialog createProgressDialog(Context cxt, String title, String content, int progress, CommonProgressDialog.CancelListener listener) {
        if (cxt == null) {
            return null;
        }

        CommonProgressDialog dialog = new CommonProgressDialog(cxt, title, content, progress);
        dialog.setListener(listener);
        dialog.setCancelable(false);

        return dialog;
    }

    public static RemoteControlSmallFloatView addFloatView(final Context context, final ViewGroup container) {
        if (context == null || container == null) {
            return null;
        }
        // The button is a 68 dp square. Without a remembered position, it starts flush with the
        // container's right edge at half its height, which needs a container that has already been
        // laid out.
        int size = ImageUtils.dipToPx(context, 68.0F);
        if (floatViewX < 0 || floatViewY < 0) {
            floatViewX = container.getWidth() - size;
            floatViewY = container.getHeight() / 2;
        }

        RemoteControlSmallFloatView floatView = new RemoteControlSmallFloatView(context, floatViewX, floatViewY);
        floatView.setScaleType(ImageView.ScaleType.FIT_XY);
        floatView.setOnFloatViewListener(new RemoteControlSmallFloatView.OnFloatViewListener() {
            @Override
            public void onTap() {
                // This shares isFastClick's timestamp, so a tap right after another guarded click
                // is swallowed with a toast.
                if (isFastClick()) {
                    return;
                }
                // Without a connected TV, the device list opens with the action_startcontrol extra
                // set to true. Otherwise the control screen opens directly.
                if (!CommonUtils.isTvConnected(true)) {
                    //开启连接
                    Intent intent = new Intent(context, DeviceListActivity.class);
                    intent.putExtra("action_startcontrol", true);
                    context.startActivity(intent);
                } else {
                    //开启虚拟遥控
                    Intent intent = new Intent(context, ControlActivity.class);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onMove(int x, int y) {
                // Dragging stores the new position in the shared fields, so later float views and
                // updateFloatViewVisibility reuse it.
                floatViewX = x;
                floatViewY = y;
            }
        });

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(size, size);

        container.addView(floatView, lp);
        return floatView;
    }

    public static LoadingDialog createLoadingDialog(Context context) {
        // context must be non-null here, since its getString is called before the dialog is made.
        return createLoadingDialogWithTitle(context, context.getString(R.string.loading));
    }

    public static LoadingDialog createLoadingDialogWithTitle(@NonNull Context context, String title) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setTitle(title);
        return dialog;
    }

    public static CommonProgressDialog createUpdateProgressDialog(Context cxt, String title, String content, int progress, CommonProgressDialog.CancelListener listener, boolean forceUpdate) {
        if (cxt == null) {
            return null;
        }

        CommonProgressDialog dialog = new CommonProgressDialog(cxt, title, content, progress);
        dialog.setListener(listener);
        dialog.setCancelable(false);
        // A forced update hides the ok button; otherwise the button stays visible.
        dialog.setOkVisible(!forceUpdate);
        return dialog;
    }

    /**
     * Limits input by width units: characters below 128 count 1, all others 2, and maxLen is in
     * those units. All of the existing text is measured first, then as much of the new source as
     * still fits is kept. With maxLen 4 and existing ab, typing two Chinese characters brings the
     * total to 4 and then 6, so only the first is kept. When existing text already uses exactly 4,
     * the source is cut to nothing.
     */
    public static InputFilter createLengthFilter(final int maxLen) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int destIndex = 0;

                // 已用长度
                int usedLen = 0;
                // 中文算1个字符；英文算半个字符
                while (usedLen <= maxLen && destIndex < dest.length()) {
                    if (dest.charAt(destIndex++) < 128) {
                        usedLen++;
                    } else {
                        usedLen += 2;
                    }
                }

                if (usedLen > maxLen) {
                    return dest.subSequence(0, destIndex - 1);
                }

                int sourceIndex = 0;

                while (usedLen <= maxLen && sourceIndex < source.length()) {
                    if (source.charAt(sourceIndex++) < 128) {
                        usedLen++;
                    } else {
                        usedLen += 2;
                    }
                }

                return source.subSequence(0, usedLen > maxLen ? sourceIndex - 1 : sourceIndex);
            }
        };
    }

    /**
     * PHONE_VALID and any unknown code give an empty string.
     */
    public static String getPhoneErrorMessage(int phoneValid) {
        String toastTxt = "";
        if (phoneValid == UiUtils.PHONE_TOO_LONG) {
            toastTxt = UiUtils.getStringRes(R.string.toast_phone_length_too_long);
        } else if (phoneValid == UiUtils.PHONE_TOO_SHORT) {
            toastTxt = UiUtils.getStringRes(R.string.toast_phone_length_too_short);
        } else if (phoneValid == UiUtils.PHONE_FORMAT_ERROR) {
            toastTxt = UiUtils.getStringRes(R.string.toast_phone_format_error);
        } else if (phoneValid == UiUtils.PHONE_EMPTY) {
            toastTxt = UiUtils.getStringRes(R.string.toast_phone_please_input);
        }
        return toastTxt;
    }

    public static String getScreenSizeText(Context context) {
        return String.format("%d*%d", CommonUtils.getScreenWidth(context), CommonUtils.getScreenHeight(context));
    }

    /**
     * Returns an empty string instead of throwing when the id is missing; getStringRes has no such
     * guard.
     */
    public static String getStringSafe(int resId) {
        String getString = "";
        try {
            getString = FunApplication.getInstance().getResources().getString(resId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return getString;
    }

    /**
     * Looks up the platform's status_bar_height dimension and returns 0 when the resource id is
     * not found.
     */
    public static int getStatusBarHeight(@NonNull Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static String getStringRes(int resId) {
        return FunApplication.getInstance().getString(resId);
    }

    /**
     * Tells ASCII from other text by the first byte of each character in the default charset. In
     * UTF-8, an ASCII character encodes to a positive byte, and any other character starts with a
     * byte that is negative as a Java byte. Empty or null input counts as double-byte.
     */
    public static boolean isAllDoubleByte(String str) {
        if (TextUtils.isEmpty(str)) {
            return true;
        }

        for (int i = 0; i < str.length(); i++) {
            byte s = str.substring(i, i + 1).getBytes()[0];
            if (s > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 防止短时间点击多次按钮
     *
     * @return 是否快速点击
     */
    public static boolean isFastClick() {
        long time = SystemClock.elapsedRealtime();
        // A click is rejected when it comes under 500 ms after the last accepted one. Rejected
        // clicks do not move lastClickTime, so continuous tapping still gets one click through
        // every 500 ms.
        long timeD = time - lastClickTime;
        if (timeD < CLICK_TIME) {
            FunApplication.getInstance().showToast(R.string.toast_click_too_quick);
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Same guard, but with a caller-chosen window in milliseconds and its own timestamp.
     */
    public static boolean isFastClickWithin(long time) {
        long curTime = SystemClock.elapsedRealtime();
        long timeD = curTime - lastDelayedClickTime;
        if (timeD < time) {
            FunApplication.getInstance().showToast(R.string.toast_click_too_quick);
            return true;
        }
        lastDelayedClickTime = curTime;
        return false;
    }

    /**
     * 校验电话号码，0：通过校验 1：超过11位 2：不足11位 3：非法手机 4：空白
     */
    public static int validatePhoneNumber(String phone) {
        // phone must be non-null. Length is checked before format, so a 12-digit number reports
        // too long rather than a format error. Only exactly 11 digits starting with 1 pass.
        if (phone.length() == 0) {
            return PHONE_EMPTY;
        }
        if (phone.length() > 11) {
            return PHONE_TOO_LONG;
        }
        if (phone.length() < 11) {
            return PHONE_TOO_SHORT;
        }
        boolean isValid = phone.matches("[1][0-9]{10}");
        if (!isValid) {
            return PHONE_FORMAT_ERROR;
        }
        return PHONE_VALID;
    }

    public static void updateFloatViewVisibility(RemoteControlSmallFloatView floatView, int visibility) {
        if (floatView != null) {
            // Reapplies the shared position, so a view made earlier follows moves made on other
            // float views.
            floatView.setPosition(floatViewX, floatViewY);
            floatView.setVisibility(visibility);
        }
    }

    public static void playClickSound(Context mContext) {
        AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager != null) {
            mAudioManager.playSoundEffect(SoundEffectConstants.CLICK);
        }
    }

    /**
     * Returns to the -1 markers, so the next addFloatView recomputes the default position.
     */
    public static void resetFloatViewPosition() {
        floatViewX = -1;
        floatViewY = -1;
    }

    public static void setRefreshColors(SwipeRefreshLayout view) {
        view.setColorSchemeResources(R.color.orange, R.color.orange, R.color.orange);
    }

    public static void setImmersiveMode(Window window) {
        if (window == null) {
            return;
        }
        // From API 21, the system UI flags are added to the decor view's current ones, hiding the
        // navigation and status bars in non-sticky immersive mode. On API 28 and later, content
        // also extends into display cutouts. Older versions only get the fullscreen window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(lp);
            }
            int flag = window.getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            flag |= View.SYSTEM_UI_FLAG_IMMERSIVE;
            window.getDecorView().setSystemUiVisibility(flag);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * 设置状态栏透明
     */
    public static void setTransparentStatusBar(Window window) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    window.setAttributes(lp);
                }

                // Unlike setImmersiveMode, this replaces the decor view's UI flags instead of
                // adding to them, so the layout draws under a transparent status bar. Before API
                // 21 nothing changes.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static CommonDialog createOneButtonDialog(Context cxt, String title, String content, String okText,
                                               CommonDialog.DialogButtonListener okListener) {
        if (cxt == null) {
            return null;
        }

        CommonDialog.Builder builder = new CommonDialog.Builder(cxt);
        // The single button goes in the middle slot, not the ok slot.
        return builder.setTitle(title).setContent(content).setMid(okText, okListener).create();
    }

}
