/*
 * Final step of sending a greeting card: it shows the card preview and the logged-in account's
 * target device name, then uploads the card image and sends the card to that device on request.
 * uploadImage and sendCard both run checkParams first. On a missing login or a missing image path,
 * checkParams posts an error message to messageHandler instead of throwing. Both requests are
 * signed with an MD5 hex of selected fields, the current time in milliseconds and a fixed suffix.
 * Their responses go to callback objects built with this activity. The card image file is deleted
 * on destroy unless cardSent was set.
 */
package com.obrilor.remotecontrol.greetingcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.base.FunHttpManager;
import com.obrilor.remotecontrol.api.request.SendCardRequest;
import com.obrilor.remotecontrol.api.request.UploadImgReq;
import com.obrilor.remotecontrol.api.response.PostImgInfoResponse;
import com.obrilor.remotecontrol.api.response.UploadImgResponse;
import com.obrilor.remotecontrol.entity.UserInfoEntity;
import com.obrilor.remotecontrol.manager.AccountManager;
import com.obrilor.remotecontrol.ui.BaseActivity;
import com.obrilor.remotecontrol.ui.view.IconFontTextView;
import com.obrilor.remotecontrol.ui.view.LoadingDialog;
import com.obrilor.remotecontrol.utils.FileUtil;
import com.obrilor.remotecontrol.utils.StringUtils;
import com.obrilor.remotecontrol.utils.UIUtil;
import com.obrilor.remotecontrol.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GreetingCardSendActivity extends BaseActivity {

	RelativeLayout imageLayout;
	ImageView previewImage;
	ImageLoader imageLoader = ImageLoader.getInstance();
	private TextView targetNameView;
	private TextView saveButton;
	private Button sendButton;

	LoadingDialog loadingDialog;

	int imageMaxWidth = 1920;
	int imageMaxHeight = 1080;
	/**
	 * Card contents from the "send_blessing" extra; null when that extra is missing, which
	 * checkParams reports as a parameter error.
	 */
	GreetingCardInfo cardInfo;
	Context context;
	/**
	 * msgWhatError is the what-code checkParams posts, with the text in obj and resultCanceledCode
	 * in arg1.
	 */
	private final int resultSendingCode = 4001, msgWhatError = 2001, msgWhatSuccess = 2002;
	private final int resultSuccessCode = 3001, resultCanceledCode = 3002;
	/**
	 * While false, onDestroy deletes the card image file.
	 */
	boolean cardSent = false;
	String imageUrl = "";
	/**
	 * Both are built with this activity, so clicks and handler messages are routed back to it.
	 */
	View.OnClickListener clickListener = new GreetingCardSendClickListener(this);
	Handler messageHandler = new GreetingCardSendHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_greetingcard_sending);

		final Intent intent = getIntent();
		// Without an intent the activity closes at once and no views are set up.
		if (intent != null) {
			cardInfo = (GreetingCardInfo) intent.getSerializableExtra("send_blessing");
			initViews();
		} else {
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 未发送则删除图片
		if (!cardSent && cardInfo != null) {
			FileUtil.deleteFile(cardInfo.getImagePath());
		}
	}

	/**
	 * 子页面返回后设置结果并关闭当前页
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		// Maps the child's result onto this screen's own result: 4002 becomes resultCanceledCode
		// (3002), 4003 becomes 3003, and any other code leaves the result unset. In every case
		// this screen finishes too. GreetingCardSendSuccessActivity returns 4002 when back is
		// released.
		if (resultCode == 4002) {
			setResult(resultCanceledCode);
		} else if (resultCode == 4003) {
			setResult(3003);
		}
		finish();
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		context = this;
		loadingDialog = UIUtil.createLoadingDialog(this, "正在发送");
		final IconFontTextView backButton = (IconFontTextView) findViewById(R.id.greetingcard_sending_button_back);
		backButton.setOnClickListener(clickListener);
		final TextView title = (TextView) findViewById(R.id.greetingcard_sending_textview_title);
		title.setText("分享");
		this.saveButton = (TextView) findViewById(R.id.greetingcard_sending_save);
		this.saveButton.setOnClickListener(this.clickListener);

		this.imageLayout = (RelativeLayout) findViewById(R.id.greetingcard_sending_imglayout);
		if (this.imageLayout != null) {
			// Posted rather than run now, so it executes on a later turn of the UI message queue,
			// after the layout has been attached.
			this.imageLayout.post(new ImageLayoutSizeRunnable(this));
		}

		this.targetNameView = (TextView) findViewById(R.id.greetingcard_sending_tvname);
		final UserInfoEntity userInfoEntity = AccountManager.getInstance().getUserInfo();
		// The target label is set only for a logged-in user; a blank TV name falls back to a
		// default device label.
		if (userInfoEntity != null && userInfoEntity.getIsLogin()) {
			String tvName = userInfoEntity.getTvName();
			if (StringUtils.isEmpty(tvName)) {
				tvName = "默认设备";
			}
			this.targetNameView.setText("发送到 " + tvName);
		}
		this.sendButton = (Button) findViewById(R.id.greetingcard_sending_sendbtn);
		this.sendButton.setOnClickListener(this.clickListener);

		final Button previewButton = (Button) findViewById(R.id.greetingcard_sending_previewbtn);
		previewButton.setOnClickListener(this.clickListener);
	}

	/**
	 * 提交发送数据
	 */
	final void sendCard(String imgUrl) {
		if (checkParams()) {
			SendCardRequest cardRequest;
			// Relies on checkParams having just found a logged-in user through the same
			// AccountManager call.
			final UserInfoEntity userInfoEntity = AccountManager.getInstance().getUserInfo();
			List<String> macList = new ArrayList<String>();
			// The device list holds one entry, the account's uin, with null sent as an empty
			// string; that entry also goes into the signature.
			macList.add(userInfoEntity.getUin() == null ? "" : userInfoEntity.getUin());
			cardRequest = new SendCardRequest();
			cardRequest.setMaclist(macList);
			cardRequest.setPhone(userInfoEntity.getUserName());
			cardRequest.setImageurl(imgUrl);
			cardRequest.setTitle("测试祝福语");
			cardRequest.setMsgtype("1");
			cardRequest.setDisplaytime(0L);
			cardRequest.setDescription(cardInfo.getContent());
			cardRequest.setFrom(cardInfo.getFrom());
			cardRequest.setTo(cardInfo.getTo());
			cardRequest.setCardType(String.valueOf(cardInfo.getCardType()));
			// currtime is the wall-clock time in milliseconds as a decimal string and is part of
			// the signature, so it must be set before the sign string is built.
			cardRequest.setCurrtime(String.valueOf(System.currentTimeMillis()));
			// Signature input is phone, from, first mac entry and currtime, concatenated in that
			// order with the fixed suffix; any change of order or fields changes the MD5 hex.
			final String str = cardRequest.getPhone() + cardRequest.getFrom() + cardRequest.getMaclist().get(0) + cardRequest.getCurrtime()
					+ "SIGN_SALT_PLACEHOLDER";
			cardRequest.setSign(Utils.getMD5Hex(str));
			// The response is parsed as PostImgInfoResponse and handed to PostImgCallback, which
			// holds this activity.
			FunHttpManager.INSTANCE.post(cardRequest, PostImgInfoResponse.class, new PostImgCallback(this));
		}
	}

	/**
	 * 校验发送所需参数
	 */
	private boolean checkParams() {
		// Returns true only when a logged-in user exists and cardInfo has a non-empty image path;
		// each failure posts one msgWhatError message and returns false.
		boolean result = false;
		final UserInfoEntity userInfoEntity = AccountManager.getInstance().getUserInfo();
		if (userInfoEntity == null || !userInfoEntity.getIsLogin()) {
			final Message message = new Message();
			message.what = msgWhatError;
			message.obj = "请先登录";
			message.arg1 = resultCanceledCode;
			this.messageHandler.sendMessage(message);
		} else if (cardInfo == null || StringUtils.isEmpty(cardInfo.getImagePath())) {
			final Message message = new Message();
			message.what = msgWhatError;
			message.obj = "参数错误";
			message.arg1 = resultCanceledCode;
			this.messageHandler.sendMessage(message);
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 上传图片
	 */
	final void uploadImage() {
		// Runs the same checks as sendCard, so an error message is posted instead of an upload
		// when the login or image path is missing.
		if (checkParams()) {
			final UserInfoEntity userInfoEntity = AccountManager.getInstance().getUserInfo();
			final UploadImgReq imgReq = new UploadImgReq();
			imgReq.setPhone(userInfoEntity.getUserName());
			imgReq.setCurrtime(String.valueOf(System.currentTimeMillis()));
			// Signature input is platform, version, sid, phone and currtime in that order, plus
			// the fixed suffix; platform, version and sid are whatever the new UploadImgReq
			// already holds.
			final String str = imgReq.getPlatform() + imgReq.getVersion() + imgReq.getSid() + imgReq.getPhone() + imgReq.getCurrtime()
					+ "SIGN_SALT_PLACEHOLDER";
			imgReq.setSign(Utils.getMD5Hex(str));
			imgReq.setImg(new File(cardInfo.getImagePath()));
			// Sent as a multipart file post; UploadImgCallback receives the parsed
			// UploadImgResponse.
			FunHttpManager.INSTANCE.filePost(imgReq, UploadImgResponse.class, new UploadImgCallback(this));
		}
	}

}
