/*
 * Shared UI helpers for the app. They wrap and width-normalise text, build the head bar, create or
 * show the app's dialog types when a Context is given, and supply an input length filter that
 * weighs non-ASCII chars as two. They also check phone numbers with matching error texts and
 * throttle clicks. The remote-control guide is a small state machine kept in shared preferences:
 * onLinkTV moves none to show, startGuide opens RemoteControlGuideActivity only in show, and
 * endGuide records shown. Both click checks share one static timestamp.
 */
package com.obrilor.remotecontrol.utils;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.ui.RemoteControlGuideActivity;
import com.obrilor.remotecontrol.ui.view.CommonDialog;
import com.obrilor.remotecontrol.ui.view.CommonProgressDialog;
import com.obrilor.remotecontrol.ui.view.IconFontTextView;
import com.obrilor.remotecontrol.ui.view.LoadingDialog;
import com.obrilor.remotecontrol.ui.view.UpdateDialog;

/**
 * UI通用工具
 */
public class UIUtil {
	//验证码
	//正确
	public static final int ERR_OK = 0;
	//长度大于11位
	public static final int ERR_LONG = 1;
	//长度小于11
	public static final int ERR_SHORT = 2;
	//格式不正确
	public static final int ERR_MATCH = 3;
	//Null
	public static final int ERR_NULL = 4;

    /**
     * Preference file, key and the three guide states; a missing or empty stored value is read as
     * GUIDE_STATE_NONE.
     */
    public static final String GUIDE_STATE_PREFERENCE = "guide_state_preference";
    public static final String GUIDE_STATE = "guide_state";
    public static final String GUIDE_STATE_NONE = "guide_state_none";
    public static final String GUIDE_SATE_SHOWN = "guide_state_shown";
    public static final String GUIDE_STATE_SHOW = "guide_state_show";

    /**
     * Time in ms of the last accepted click, shared by both isFastClick overloads and updated only
     * when a click is accepted.
     */
    private static long mLastClickTime = 0;

    /**
     * Breaks text into lines by weight: each char counts 1, or 2 when isDoublebyteWord says so. A
     * newline follows each char at which the running weight reaches or passes the next multiple of
     * limit. With limit 4, "abcdefgh" gives "abcd\nefgh\n", ending in a newline whenever the total
     * lands on a multiple. A limit of 0 or less puts a newline after every char.
     */
    public static String autoLinefeed(String text, int limit) {
        if (StringUtils.isEmpty(text)) {
            return "";
        }
        int n = 0;
        int m = 0;
        String resultText = "";
        // Full-width ASCII forms are folded to half-width first, so those chars weigh 1 instead of
        // 2.
        text = UIUtil.toDBC(text);

        // i runs from 1 to length so that substring(i - 1, i) is the i-th char.
        for (int i = 1; i <= text.length(); i++) {
            if (UIUtil.isDoublebyteWord(text.substring(i - 1, i))) {
                n = n + 2;

                if (n >= (m + 1) * limit) {
                    resultText = resultText + text.substring(i - 1, i) + "\n";
                    m++;
                } else {
                    resultText = resultText + text.substring(i - 1, i);
                }
            } else {
                n = n + 1;

                if (n >= (m + 1) * limit) {
                    resultText = resultText + text.substring(i - 1, i) + "\n";
                    m++;
                } else {
                    resultText = resultText + text.substring(i - 1, i);
                }
            }
        }
        return resultText;
    }

    /**
     * Builds the progress dialog without showing it; a null context gives null.
     */
    public static CommonProgressDialog createCommonProgressDialog(Context context,
                                                                   String title,
                                                                   String content,
                                                                   int max,
                                                                   CommonProgressDialog.CommonProgressDialogListener listener) {
        CommonProgressDialog commonProgressDialog = null;
        if (context != null) {
            commonProgressDialog = new CommonProgressDialog(context, title, content, max);
            commonProgressDialog.setCommonProgressDialogListener(listener);
        }
        return commonProgressDialog;
    }

    public static void showMainHeadbar(Context context, LinearLayout root, String text) {
        if (context != null && root != null) {
            String title = text;
            if (StringUtils.isEmpty(title)) {
                title = "";
            }
            // Clearing first lets the bar be rebuilt on the same root without stacking duplicate
            // children.
            root.removeAllViewsInLayout();
            IconFontTextView leftView = new IconFontTextView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            leftView.setLayoutParams(lp);
            leftView.setText(R.string.ic_phone_tv);
            leftView.setTextColor(context.getResources().getColor(R.color.main_head_tv_color));
            leftView.setTextSize(20);
            root.addView(leftView);

            // Zero width with weight 1 lets the title take all space left between the two icons,
            // ellipsised at the end when too long.
            lp = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            lp.weight = 1;
            lp.leftMargin = (int) context.getResources().getDimension(R.dimen.headbar_padding);
            lp.rightMargin = (int) context.getResources().getDimension(R.dimen.headbar_padding);
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setSingleLine(true);
            textView.setTextColor(context.getResources().getColor(R.color.top_desc));
            textView.setTextSize(20);
            textView.setText(title);
            textView.setLayoutParams(lp);
            root.addView(textView);

            IconFontTextView iconTextView = new IconFontTextView(context);
            lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            iconTextView.setLayoutParams(lp);
            iconTextView.setText(R.string.ic_down_common);
            iconTextView.setTextColor(context.getResources().getColor(R.color.top_button_normal));
            iconTextView.setTextSize(20);
            root.addView(iconTextView);

        }
    }

    /**
     * Same as createCommonProgressDialog but also shows the dialog; a null context gives null and
     * nothing is shown.
     */
    public static CommonProgressDialog showCommonProgressDialog(Context context,
                                                                String title,
                                                                String content,
                                                                int max,
                                                                CommonProgressDialog.CommonProgressDialogListener listener) {
        CommonProgressDialog commonProgressDialog = null;
        if (context != null) {
            commonProgressDialog = new CommonProgressDialog(context, title, content, max);
            commonProgressDialog.setCommonProgressDialogListener(listener);
            commonProgressDialog.show();
        }

        return commonProgressDialog;
    }

    /**
     * Single middle-button variant; a null context gives null.
     */
    public static CommonDialog showCommonDialog(Context context,
                                                String title,
                                                String content,
                                                String midBtn,
                                                CommonDialog.CommonDialogListener midBtnListener) {
        CommonDialog commonDialog = null;
        if (context != null) {
            commonDialog = new CommonDialog.Builder(context)
                    .setTitle(title)
                    .setContent(content)
                    .setMidBtnListener(midBtn, midBtnListener)
                    .show();
        }

        return commonDialog;
    }

    /**
     * Two-button variant with ok and cancel buttons; a null context gives null.
     */
    public static CommonDialog showCommonDialog(Context context,
                                                String title,
                                                String content,
                                                String okBtn,
                                                CommonDialog.CommonDialogListener okBtnListener,
                                                String cancleBtn,
                                                CommonDialog.CommonDialogListener cancleBtnListener) {
        CommonDialog commonDialog = null;
        if (context != null) {
            commonDialog = new CommonDialog.Builder(context)
                    .setTitle(title)
                    .setContent(content)
                    .setOkBtnListener(okBtn, okBtnListener)
                    .setCancelBtnListener(cancleBtn, cancleBtnListener)
                    .show();
        }

        return commonDialog;
    }

    /**
     * Three-button variant with ok, middle and cancel buttons; a null context gives null.
     */
    public static CommonDialog showCommonDialog(Context context,
                                                String title,
                                                String content,
                                                String okBtn,
                                                CommonDialog.CommonDialogListener okBtnListener,
                                                String midBtn,
                                                CommonDialog.CommonDialogListener midBtnListener,
                                                String cancleBtn,
                                                CommonDialog.CommonDialogListener cancleBtnListener) {
        CommonDialog commonDialog = null;
        if (context != null) {
            commonDialog = new CommonDialog.Builder(context)
                    .setTitle(title)
                    .setContent(content)
                    .setOkBtnListener(okBtn, okBtnListener)
                    .setMidBtnListener(midBtn, midBtnListener)
                    .setCancelBtnListener(cancleBtn, cancleBtnListener)
                    .show();
        }

        return commonDialog;
    }

    /**
     * Unlike the other dialog helpers this returns nothing, so the caller holds no reference to
     * dismiss the dialog later.
     */
    public static void showUpdateDialog(Context context,
                                        String title,
                                        String message,
                                        String okBtn,
                                        UpdateDialog.UpdateDialogListener okBtnListener,
                                        String cancleBtn,
                                        UpdateDialog.UpdateDialogListener cancleBtnListener){
        if(context != null) {
            UpdateDialog updateDialog = new UpdateDialog(context,
                        title,
                        message,
                        okBtn,
                        okBtnListener,
                        cancleBtn,
                        cancleBtnListener);
            updateDialog.show();
        }
    }
	/**
     * 获取LoadingDialog
	 */
	public static LoadingDialog createLoadingDialog(Context context, String title) {
		// A null context gives null; the title is set but the dialog is not shown.
		LoadingDialog loadingDialog = null;
		if (context != null) {
			loadingDialog = new LoadingDialog(context);
            loadingDialog.setTitle(title);
		}

		return loadingDialog;
	}

    /**
     * 获取过滤器
     * @param max 长度，统计长度，非ASCII字符算作两个字符
     * @return
     */
    public static InputFilter getInputFilter(final int max) {

        // The filter ignores start, end, dstart and dend. It weighs the whole current text dest
        // and the whole incoming source against max, counting chars below 0x80 as 1 and all others
        // as 2.
        return new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {

                int keep = max;
                int i = 0;
                int origLen = 0;
                while (i < dest.length() && origLen <= keep) {
                    int c = (int) dest.charAt(i++);
                    origLen = (c < 0x0080) ? (origLen + 1) : (origLen + 2);
                }

                // When dest alone already exceeds max, the returned replacement is dest's own
                // prefix up to, but not including, the char that crossed the limit.
                if (origLen > keep) {
                    return dest.subSequence(0, i - 1);
                } else {
                    i = 0;
                    int newLen = 0;
                    // Otherwise the longest prefix of source that still fits is kept. With max 3
                    // and dest "ab", source "c" fits (2+1=3) and "cd" is cut to "c". Source "中"
                    // weighs 2, giving 4, so i−1 yields an empty result and the input is rejected.
                    while (i < source.length() && (origLen + newLen) <= keep) {
                        int c = (int) source.charAt(i++);
                        newLen = (c < 0x0080) ? (newLen + 1) : (newLen + 2);
                    }

                    if ((origLen + newLen) > keep) {
                        return source.subSequence(0, i - 1);
                    }
                    return source.subSequence(0, i);
                }
            }
        };

    }

	/**
	 * Null states are ignored; the value is committed synchronously through SharedPreferenceUtil,
	 * with FunApplication.b() as the Context.
	 */
	public static void setGuideState(String state) {
		if (state != null)
			SharedPreferenceUtil.saveShareString(FunApplication.b(), GUIDE_STATE_PREFERENCE, GUIDE_STATE, state);
	}

    public static String getGuideState() {
    	String state = SharedPreferenceUtil.getShareString(FunApplication.b(), GUIDE_STATE_PREFERENCE, GUIDE_STATE);
    	// getShareString returns "" for a missing key, so a state never saved reads as
    	// GUIDE_STATE_NONE.
    	if (state == null || state.length() == 0) {
    		state = GUIDE_STATE_NONE;
    	}
    	
    	return state;
    }

    public static void startGuide(Context context) {
        // Opens the guide only in the show state. Nothing here changes the state, so repeated
        // calls keep opening it until endGuide runs.
        if (GUIDE_STATE_SHOW.equals(getGuideState())) {
            if (context != null)
                context.startActivity(new Intent(context, RemoteControlGuideActivity.class));
        }
    }

    public static void endGuide() {
    	setGuideState(GUIDE_SATE_SHOWN);
    }
    
    public static void onLinkTV() {
    	// Only the first link moves none to show; in the show or shown state a later link leaves
    	// the state alone.
    	if (GUIDE_STATE_NONE.equals(getGuideState())) {
    		setGuideState(GUIDE_STATE_SHOW);
    	}
    }
    
	/**
	 * 匹配电话号码手机号码
	 * @param phoneNum
	 * @return
	 */
	public static int matchPhoneNum(String phoneNum) {
		// phoneNum must not be null, since length() is read before any check. Checks run in order:
		// empty, too long, too short, then the pattern of 11 digits starting with 1. So
		// "10000000000" is ERR_OK and "20000000000" is ERR_MATCH.
		int result = ERR_OK;

		if (phoneNum.length() == 0)
			result = ERR_NULL;
		else if (phoneNum.length() > 11)
			result = ERR_LONG;
		else if (phoneNum.length() < 11)
			result = ERR_SHORT;
		else {
			String match = "[1][0-9]{10}";
			if (!phoneNum.toString().matches(match))
				result = ERR_MATCH;
		}
		return result;
	}

    /**
     * 构造验证失败的文案
     * @param result
     * @return
     */
    public static String getMatchErrorTips(int result) {
        // ERR_OK and any unknown code give an empty string.
        String tips = "";
        if (result == ERR_LONG)
            tips = "手机号码长度大于11位";
        else if (result == ERR_SHORT)
            tips = "手机号码长度少于11位";
        else if (result == ERR_MATCH)
            tips = "手机号码格式不正确";
        else if (result == ERR_NULL)
            tips = "请输入您的手机号码";
        return tips;
    }
	
	/**
	 * 字符串是否是双字节字符串
	 * @param str
	 * @return
	 */
	public static boolean isDoublebyteWord(String str) {
		// Null or empty input counts as double-byte. Each char is encoded with the platform
		// default charset and counts as single-byte when its first encoded byte is positive, which
		// under UTF-8 holds for chars 1 to 127. One such char makes the whole string false.
		if(StringUtils.isEmpty(str)) {
			return true;
		} else {
			for(int i = 0; i < str.length(); i++) {
				if(str.substring(i, i + 1).getBytes()[0] > 0) {
					return false;
				}
			}
			
			return true;
		}
	}

    /**
     * 全角转半角
     * @param input
     * @return
     */
    public static String toDBC(String input) {

        // Unlike StringUtils.fullWidthToHalfWidth, which hands null back as null, this returns ""
        // for null.
        if(StringUtils.isEmpty(input)) {
            return "";
        }

        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }

        return new String(c);

    }

    /**
     * 多次点击防止频繁点击
     * @return
     */
    public static boolean isFastClick() {
        // With the 500 ms window, clicks at 0, 400 and 800 ms are accepted, rejected and accepted,
        // because a rejected click does not move mLastClickTime.
        long currentTime = System.currentTimeMillis();
        if ((currentTime - mLastClickTime) < 500) {
            Log.d("UIUTil","点击过快");
            return true;
        }
        mLastClickTime = currentTime;
        return false;
    }

    /**
     * 多次点击防止频繁点击
     * @return
     */
    public static boolean isFastClick(long millisecond) {
        // Same as isFastClick() with a caller-chosen window. It shares mLastClickTime, so a click
        // accepted by one overload starts the window for the other.
        long currentTime = System.currentTimeMillis();
        if ((currentTime - mLastClickTime) < millisecond) {
            Log.d("UIUTil","点击过快");
            return true;
        }
        mLastClickTime = currentTime;
        return false;
    }
}
