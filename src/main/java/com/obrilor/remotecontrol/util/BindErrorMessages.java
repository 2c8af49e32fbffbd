/*
 * Turns server result codes, passed as strings, into localized toast text for binding, unbinding
 * and renaming a TV. Each method switches on the code. An unlisted code such as "500" falls back
 * to that operation's failure text plus ":" and the code, so the code still shows. The code must
 * not be null, because a Java switch on a null String throws NullPointerException.
 */
package com.obrilor.remotecontrol.util;

import android.content.Context;

import com.obrilor.remotecontrol.R;

import java.util.Locale;

/**
 * 错误信息统一维护类
 */
public class BindErrorMessages {

    /**
     * "400" and the default give the same shape, the bind failure text followed by ":400". "-1" is
     * the only bind case that shows the failure text without the code. Codes handled only for
     * unbinding, such as "437", reach the default here.
     */
    public static String getBindErrorMessage(Context ctx, String code) {
        String message;
        switch (code) {
            case "400":
                message = ctx.getString(R.string.bind_failed_toast) + ":" + code;
                break;
            case "401":
                message = ctx.getString(R.string.sign_error_toast);
                break;
            case "402":
                message = ctx.getString(R.string.lack_parameter_toast);
                break;
            case "-1":
                message = ctx.getString(R.string.bind_failed_toast);
                break;
            case "426":
                message = ctx.getString(R.string.register_password_error_toast);
                break;
            case "428":
                message = ctx.getString(R.string.verify_code_error_toast);
                break;
            case "429":
                message = ctx.getString(R.string.phone_already_binded_toast);
                break;
            case "430":
                message = ctx.getString(R.string.account_bind_limit);
                break;
            case "431":
                message = ctx.getString(R.string.account_bindtv_limit);
                break;
            case "436":
                message = ctx.getString(R.string.password_format_error_toast);
                break;
            case "439":
                message = ctx.getString(R.string.already_register_toast);
                break;
            case "440":
                message = ctx.getString(R.string.invalid_barcode);
                break;
            default:
                message = ctx.getString(R.string.bind_failed_toast) + ":" + code;
                break;
        }
        return message;
    }

    /**
     * Unlike binding, "-1" keeps the code and gives the unbind failure text followed by ":-1",
     * while "400" returns the bare failure text. Bind-only codes such as "429" reach the default.
     */
    public static String getUnbindErrorMessage(Context ctx, String code) {
        String message;
        switch (code) {
            case "400":
                message = ctx.getString(R.string.unbind_phone_failed);
                break;
            case "401":
                message = ctx.getString(R.string.sign_error_toast);
                break;
            case "402":
                message = ctx.getString(R.string.lack_parameter_toast);
                break;
            case "-1":
                message = String.format(Locale.CHINESE, "%s:%s", ctx.getString(R.string.unbind_phone_failed), code);
                break;
            case "428":
                message = ctx.getString(R.string.verify_code_error_toast);
                break;
            case "437":
                message = ctx.getString(R.string.tv_not_binded_toast);
                break;
            default:
                message = ctx.getString(R.string.unbind_phone_failed) + ":" + code;
                break;
        }
        return message;
    }

    /**
     * Here "401" maps to the unauthorized text, not the sign error text used by the other two
     * methods, and only this method handles "403". The empty starting value is always replaced,
     * because every branch, default included, assigns message.
     */
    public static String getModifyTvNameErrorMessage(Context ctx, String code) {
        String message = "";
        switch (code) {
            case "400":
                message = ctx.getString(R.string.modify_tv_name_failed);
                break;
            case "401":
                message = ctx.getString(R.string.unauthorized);
                break;
            case "402":
                message = ctx.getString(R.string.lack_parameter_toast);
                break;
            case "403":
                message = ctx.getString(R.string.err_param_format);
                break;
            case "-1":
                message = String.format(Locale.CHINESE, "%s:%s", ctx.getString(R.string.modify_tv_name_failed), code);
                break;
            default:
                message = ctx.getString(R.string.modify_tv_name_failed) + ":" + code;
                break;
        }
        return message;

    }
}
