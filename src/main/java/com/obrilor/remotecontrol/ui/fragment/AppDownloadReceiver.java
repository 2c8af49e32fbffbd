/*
 * Turns download-failure and install-failure broadcasts into a retry state on the matching visible
 * row of its AppFragment. It looks the row up by url or as the unfinished transfer, shows the
 * continue and cancel buttons, and hides the status text and progress bar.
 */
package com.obrilor.remotecontrol.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obrilor.remotecontrol.adapter.DownloadInfo;
import com.obrilor.remotecontrol.adapter.DownloadItemViewHolder;

/**
 * 应用下载广播
 */
class AppDownloadReceiver extends BroadcastReceiver {
	final AppFragment fragment;

	AppDownloadReceiver(AppFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		DownloadItemViewHolder holder = null;
		DownloadInfo downloadInfo = null;
		if ("com.obrilor.remotecontrol.NOTIFICATION_ACTION".equals(intent.getAction())
				|| "com.obrilor.remotecontrol.DOWNLOADFAILED_ACTION".equals(intent.getAction())) {
			// Both download actions carry the task url as the "url" extra, which is the key for
			// the fragment's row and model lookups.
			String url = intent.getStringExtra("url");
			holder = fragment.getViewHolderByUrl(url);
			downloadInfo = fragment.getDownloadInfoByUrl(url);
		} else if (AppFragment.INSTALL_FAILED_ACTION.equals(intent.getAction())) {
			holder = fragment.getUnfinishTaskViewHolder();
			downloadInfo = fragment.getUnfinishedTask();
			if (downloadInfo != null) {
				// This clears the installing flag that onTransResult sets when the transfer
				// finishes.
				downloadInfo.setInstalling(false);
			}
		}
		// The holder is null when the row is scrolled off screen, so nothing is redrawn then.
		if (holder != null && downloadInfo != null) {
			holder.buttonLayout.setVisibility(View.VISIBLE);
			// Both buttons are tagged with the model so the fragment's click listener knows which
			// task to resume or cancel.
			holder.continueButton.setTag(downloadInfo);
			holder.continueButton.setText("继续下载");
			holder.cancelButton.setText("取消");
			holder.cancelButton.setTag(downloadInfo);
			
			holder.statusText.setVisibility(View.INVISIBLE);
			holder.progressBar.setVisibility(View.INVISIBLE);
		}
	}
}
