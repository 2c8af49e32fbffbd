/*
 * Client for the password reset endpoint that reports the outcome to AccountManager and closes its
 * loading dialog on every path. A transport failure reports code "-2", and a reply whose code is
 * "200" reports success. Any other reply passes the server's code and message on, and an exception
 * while handling the reply reports code "-1".
 */
package com.obrilor.remotecontrol.entity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrilor.remotecontrol.api.response.FunAccountBaseResponse;
import com.obrilor.remotecontrol.manager.AccountManager;
import com.obrilor.remotecontrol.utils.DoAfter;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordConfirm extends JSONClient implements DoAfter {

	public ResetPasswordConfirm(Context mContext) {
		super(mContext);
	}

	@Override
	public void afterFailed(String url, Exception e) {
		AccountManager accountManager = AccountManager.getInstance();
		
		String code = "-2";
		String msg = "http trans error";
		accountManager.resetPasswordFailed(code, msg);
		
		dismissLoadingDialog(getFailedMessage());
	}

	public void afterSuccess(JSONObject json) {
		AccountManager accountManager = AccountManager.getInstance();

		try {
			FunAccountBaseResponse authServerResponse = JSON.toJavaObject(json, FunAccountBaseResponse.class);

			// A null parse result leaves code null, which takes the failure branch with a null
			// message.
			String code = (authServerResponse != null) ? authServerResponse.getCode() : null;
			if ((code != null) && (code.equals("200")))
			{
				accountManager.resetPasswordSuccess();
			}
			else 
			{
				String msg = (authServerResponse != null) ? authServerResponse.getMsg() : null;
				accountManager.resetPasswordFailed(code, msg);
			}
			dismissLoadingDialog();
		} catch (Exception e) {
			String code = "-1";
			String msg = "json parse error";
			accountManager.resetPasswordFailed(code, msg);
			dismissLoadingDialog(getFailedMessage());
		}
	}

	@Override
	public void afterSuccess(Object result) {
		// The Object overloads cast and delegate; any result that is not a JSONObject throws
		// ClassCastException.
		afterSuccess((JSONObject) result);
	}

	@Override
	public Map collectParameters(Object parameters) {
		return collectParameters((HashMap) parameters);
	}

	public Map collectParameters(HashMap parameters) {
		return parameters;
	}

	@Override
	public String getFailedMessage() {
		return "重置密码失败";
	}

	@Override
	public String getLoadingMessage() {
		return "正在重置密码";
	}

	public JSONObject getResult(JSONObject json) {
		return json;
	}

	@Override
	public Object getResult(Object result) {
		return getResult((JSONObject) result);
	}

	@Override
	public String getUrl() {
		// The %HOSTURL% token is returned as is; this class does not replace it.
		return "http://%HOSTURL%/user/resetpassword";
	}
}
