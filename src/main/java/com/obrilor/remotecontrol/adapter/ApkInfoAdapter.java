/*
 * Feeds a slide-to-delete list of APK files. loadApkList wraps each FileEntry in an ApkInfo,
 * resolves its package name and decides whether the button reads install, continue or open. The
 * SlideDeleteAdapter base gets rows from createListItem and createViewHolder and fills them
 * through bindData, which routes to bindApkView. Tapping the button launches the installed app or
 * hands the file to the InstallListener, and the delete action asks for confirmation before it
 * removes both the file and the row.
 */
package com.obrilor.remotecontrol.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.DeviceListActivity;
import com.obrilor.remotecontrol.bean.InstalledAppInfo;
import com.obrilor.remotecontrol.manager.AppLauncher;
import com.obrilor.remotecontrol.manager.InstallInfoManager;
import com.obrilor.remotecontrol.model.AppBrief;
import com.obrilor.remotecontrol.utils.ApkUtil;
import com.obrilor.remotecontrol.utils.DialogUtils;
import com.obrilor.remotecontrol.utils.FileUtils;
import com.obrilor.remotecontrol.utils.NetworkUtils;
import com.obrilor.remotecontrol.scanner.FileEntry;
import com.obrilor.remotecontrol.view.SlideDeleteItemView;
import com.obrilor.remotecontrol.view.slidedeletelist.SlideDeleteAdapter;
import com.obrilor.remotecontrol.view.slidedeletelist.SlideDeleteItem;
import com.obrilor.remotecontrol.view.slidedeletelist.SlideDeleteListItem;
import com.obrilor.remotecontrol.view.slidedeletelist.SlideDeleteViewHolder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ApkInfoAdapter extends SlideDeleteAdapter{
	/**
	 * Row model: status defaults to STATUS_INSTALL, and loadApkList may move it to STATUS_CONTINUE
	 * or STATUS_OPEN.
	 */
	public static class ApkInfo extends SlideDeleteItem {
		public FileEntry apkFile;
		public String packageName;
		public static final int STATUS_INSTALL = 0x1;
		public static final int STATUS_OPEN = 0x2;
		public static final int STATUS_CONTINUE = 0x3;
		public int status = STATUS_INSTALL;
	}

	public interface InstallListener {
		public void onInstallBtnClick(FileEntry apkFile);
	}

	private InstallListener listener;

	@Override
	public void bindData(SlideDeleteItem slideDeleteItem, SlideDeleteViewHolder slideDeleteViewHolder) {
		// The casts assume items were built by loadApkList and holders by newViewHolder; any other
		// type throws ClassCastException.
		bindApkView((ApkInfo)slideDeleteItem, (ApkInfoView)slideDeleteViewHolder);
	}

	@Override
	public SlideDeleteListItem createListItem() {
		return newListItem();
	}

	@Override
	public SlideDeleteViewHolder createViewHolder() {
		return newViewHolder();
	}

	public ApkInfoAdapter(Context context, InstallListener l) {
		super(context);
		listener = l;
	}

	/**
	 * A null list is ignored and the current rows stay; otherwise the rows are replaced wholesale.
	 */
	public void loadApkList(List<FileEntry> entrys) {
		if (entrys != null) {
			List<ApkInfo> datas = new ArrayList<>();
			for (FileEntry f : entrys) {
				ApkInfo info = new ApkInfo();
				info.apkFile = f;
				info.packageName = ApkUtil.getPackageName(mContext, f.getPath());
				// The recorded install info is read again for every entry; a package match with it
				// marks the row as continue.
				InstalledAppInfo installInfo = InstallInfoManager.getInstance()
						.getInstallInfo();
				if (installInfo != null
						&& installInfo.getPackageName().equals(
								info.packageName)) {
					info.status = ApkInfo.STATUS_CONTINUE;
				}
				// This check runs after the continue test, so a package that is both recorded and
				// installed ends as STATUS_OPEN and shows the open button.
				if(FunApplication.getInstance().getAppManager().isAppInstalled(info.packageName)) {
					info.status = ApkInfo.STATUS_OPEN;
				}
				datas.add(info);
			}
			setDatas(datas);
			notifyDataSetChanged();
		}
	}

	public void clearApkList() {
		clearDatas();
		notifyDataSetChanged();
	}

	@Override
	public void itemBtnClick(int i) {
	}

	@Override
	public void clickDeleteBtn(int i) {
		// The index i is captured here and used again when the user confirms, so the row removed
		// is whatever sits at that index at that moment.
		ApkInfo info = (ApkInfo)getItem(i);
		if (info != null && info.apkFile != null) {
			DialogUtils.showConfirmDialog(mContext, "", DialogUtils.getSizedText("是否删除[" + info.apkFile.getName() + "]?", 26), 
					"确定", () -> deleteApk(info, i),
					"取消", null);
		}
	}
	void deleteApk(ApkInfo info, int i) {
		File file = new File(info.apkFile.getPath());
		// The row is removed even when the file no longer exists on disk.
		if (file.exists()) {
			file.delete();
		}
		removeItem(i);
	}
	public SlideDeleteItemView newListItem() {
		return new SlideDeleteItemView(mContext);
	}
	
	public ApkInfoView newViewHolder() {
		// The layout is inflated without a parent, so no container supplies layout params for the
		// root view.
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_apk_choose_left, null, false);
		ApkInfoView holder = new ApkInfoView(view);
		return holder;
	}

	public class ApkInfoView extends SlideDeleteViewHolder {

		@Bind(R.id.apk_image)
		ImageView mApkIcon;

		@Bind(R.id.apk_name_text)
		TextView mApkName;

		@Bind(R.id.create_time_text)
		TextView mTimeText;
		
		@Bind(R.id.tv_size)
		TextView mSize;

		@Bind(R.id.btn_install)
		Button mInstallButton;

		ApkInfoView(View itemView) {
			super(itemView);
			// Fills the five @Bind fields through ApkInfoAdapter$ApkInfoView$$ViewBinder.
			ButterKnife.bind(this, itemView);
		}

	}


	public void bindApkView(ApkInfo data, ApkInfoView holder) {
		FileEntry apkFile = data.apkFile;
		// A row without a file leaves the holder's views as they are.
		if (apkFile == null) {
			return;
		}
		String apkName = apkFile.getName();
		Drawable iconDraw = ApkUtil.getApkIcon(mContext,
				apkFile.getPath());
		// The pattern puts two spaces between the date and the time, and a new formatter is built
		// on every bind.
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
		String timeStr = formater.format(new Date(apkFile.getLastModifyTime()));
		// Falls back to the bundled default APK icon when ApkUtil returns no drawable for the
		// file.
		if (iconDraw != null) {
			holder.mApkIcon.setImageDrawable(iconDraw);
		} else {
			holder.mApkIcon.setImageResource(R.drawable.icon_apk_default);
		}

		holder.mApkName.setText(apkName);
		holder.mTimeText.setText(timeStr);
		holder.mSize.setText(FileUtils.formatFileSize(apkFile.getSize()));
		// Install and continue share the orange install style and differ only in text; a status
		// value outside the three constants leaves the button text and style unchanged.
		if (ApkInfo.STATUS_INSTALL == data.status) {
			holder.mInstallButton.setText(R.string.app_install_to_tv);
			applyInstallStyle(holder.mInstallButton);
		} else if (ApkInfo.STATUS_CONTINUE == data.status) {
			holder.mInstallButton.setText(R.string.apk_continue_install);
			applyInstallStyle(holder.mInstallButton);
		} else if (ApkInfo.STATUS_OPEN == data.status) {
			holder.mInstallButton.setText(R.string.app_open);
			applyOpenStyle(holder.mInstallButton);
		}
		// The lambda captures this row's data and file, so a recycled holder gets a new listener
		// on each bind.
		holder.mInstallButton.setOnClickListener(v -> onInstallClick(data, apkFile, v));
	}

	void onInstallClick(ApkInfo data, FileEntry apkFile, View v) {
		// Repeated quick taps are dropped through DialogUtils.isFastClick before any other check
		// runs.
		if (DialogUtils.isFastClick()) {
			return;
		}
		// Without a connection, as reported by checkConnection(true), the user is sent to the
		// device list and no install or launch happens.
		if(!NetworkUtils.checkConnection(true)) {
			DeviceListActivity.goToActivity(mContext, DeviceListActivity.class);
			return;
		}

		// Open launches by package name alone; install and continue both go to the listener, and
		// nothing happens when no listener was given.
		if (ApkInfo.STATUS_OPEN == data.status) {
			AppBrief app = new AppBrief();
			app.setPackageName(data.packageName);
			AppLauncher.launchApp(app);
		} else if (listener != null) {
			listener.onInstallBtnClick(apkFile);
		}
	}

	private void applyInstallStyle(Button installBtn) {
		installBtn.setBackgroundResource(R.drawable.selector_app_install_btn);
		// Each style sets background, text colour and enabled state together, so a reused button
		// switches fully between the two looks.
		installBtn.setTextColor(mContext.getResources().getColor(R.color.orange));
		installBtn.setEnabled(true);
	}
	private void applyOpenStyle(Button installBtn) {
		installBtn.setTextColor(mContext.getResources().getColor(R.color.green));
		installBtn.setBackgroundResource(R.drawable.selector_open_app_btn);
		installBtn.setEnabled(true);
	}
	
	@Override
	protected void onSlideStatusChanged(View contentView, boolean isSlide) {
		super.onSlideStatusChanged(contentView, isSlide);
		// Relies on the content view's tag holding the ApkInfoView. While the row is slid open,
		// the install button stops taking clicks; it takes them again once the row closes.
		ApkInfoView holder = (ApkInfoView) contentView.getTag();
		if (holder != null) {
			holder.mInstallButton.setClickable(!isSlide);
		}
	}
}
