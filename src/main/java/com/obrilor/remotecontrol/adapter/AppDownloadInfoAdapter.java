/*
 * Backs a ListView that lists unfinished app downloads plus, at most, one unfinished APK transfer
 * or install task, newest first. Items live in downloadItems and are rebuilt by loadDownloadItems;
 * structural changes go through refreshView, while progress and button state for a row already on
 * screen are patched in place by finding its ViewHolder through the ListView. DownloadManager
 * callbacks (after register), TbasicManager dispatches, AppTransferHelper results and an
 * install-failed broadcast all feed the same list. The expected order is construct, register,
 * unregister, then release, after which the adapter holds no context and must not be used.
 */
package com.obrilor.remotecontrol.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.app.AppTransferHelper;
import com.obrilor.remotecontrol.broadcast.DeviceListener;
import com.obrilor.remotecontrol.broadcast.Dispatcher;
import com.obrilor.remotecontrol.connect.TbasicManager;
import com.obrilor.remotecontrol.database.FileRecord;
import com.obrilor.remotecontrol.download.appdownload.DownloadController;
import com.obrilor.remotecontrol.download.appdownload.DownloadFiles;
import com.obrilor.remotecontrol.download.appdownload.DownloadLoader;
import com.obrilor.remotecontrol.download.appdownload.DownloadManager;
import com.obrilor.remotecontrol.model.DownloadInfo;
import com.obrilor.remotecontrol.transfile.TransfileConfig;
import com.obrilor.remotecontrol.tvcontroller.detect.DeviceListActivity;
import com.obrilor.remotecontrol.util.ApkUtils;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A data adapter for download information
 */
public class AppDownloadInfoAdapter extends BaseAdapter implements View.OnClickListener,
        DownloadManager.DownloadListener2, AppTransferHelper.TransferResultListener, Dispatcher {

    /**
     * Kept in insertion order; rows show it reversed so the last item added is on top. Download
     * items are matched by url; the install item has an empty url and is found by type instead.
     */
    private List<DownloadItem> downloadItems = new ArrayList<DownloadItem>();

    private Context context;

    private AppDownloadChangeListener changeListener;

    /**
     * Used to map an item index to its on-screen child row so callbacks can update one row without
     * rebinding the whole list.
     */
    private ListView listView;

    /**
     * Set to null by release; every caller checks for null before transferring.
     */
    private AppTransferHelper apkInstaller;

    private InstallFailedReceiver installFailedReceiver = null;

    /**
     * The unfinished task last read from TbasicManager; compared with a fresh read to decide
     * whether the install item must be rebuilt.
     */
    private FileRecord transRecord = null;

    /**
     * Registers with TbasicManager, a broadcast receiver and an AppTransferHelper; release() undoes all
     * three. Items are not loaded until register() is called.
     */
    public AppDownloadInfoAdapter(Context cxt, ListView listView) {
        // The context is assigned before registerInstallFailedReceiver runs, because that method
        // registers through it.
        this.context = cxt;
        this.listView = listView;
        DownloadManager.getInstance().init();
        TbasicManager.getInstance().addObserver(this);
        registerInstallFailedReceiver();
        apkInstaller = new AppTransferHelper();
        apkInstaller.setContext(context);
        apkInstaller.setResultListener(this);
    }

    public void setChangeListener(AppDownloadChangeListener listener) {
        changeListener = listener;
    }

    /**
     * Rebuilds the list from scratch: every non-null DownloadController entry first, then the
     * install item last, so the install row is shown at the top. A new install item always starts
     * with installing false.
     */
    private void loadDownloadItems() {
        downloadItems.clear();
        List<DownloadInfo> infos = DownloadController.getInstance().getAllDownloadInfos();
        if (downloadItems != null) {
            for (DownloadInfo info : infos) {
                if (info != null) {
                    downloadItems.add(new DownloadItem(info.getUrl(), info.getTime(), info.getProgress()));
                }
            }
        }

        transRecord = TbasicManager.getInstance().getLastUnfinishedTask();
        if (transRecord != null) {
            downloadItems.add(new DownloadItem(transRecord.getFileName(), transRecord.getFilePath(),
                    System.currentTimeMillis()));
        }

        refreshView();
    }

    /**
     * Linear search for the first item with this url, then the same index-to-row mapping as
     * findViewHolderByPosition.
     */
    public ViewHolder findViewHolderByUrl(String url) {
        int index = -1;
        for (DownloadItem info : downloadItems) {
            index++;
            if (info != null && info.getUrl().equals(url)) {
                break;
            }
        }
        return this.findViewHolderByPosition(index);
    }

    /**
     * Returns null both when there is no install item and when its row is scrolled off screen.
     */
    public ViewHolder findInstallViewHolder() {
        int index = -1;
        for (DownloadItem info : downloadItems) {
            index++;
            if (info != null && DownloadItem.INSTALL_TYPE == info.getType()) {
                return this.findViewHolderByPosition(index);
            }
        }
        return null;
    }

    /**
     * Example: with 5 items and index 1, viewIndex is 3; one header view makes it 4; if rows 2 to
     * 6 are visible, child 4 - 2 = 2 is used.
     */
    public ViewHolder findViewHolderByPosition(int index) {
        ViewHolder viewHolder = null;
        if (index >= 0) {
            // Items are shown in reverse order, after any header views
            int viewIndex = downloadItems.size() - 1 - index;
            if (listView.getHeaderViewsCount() > 0) {
                viewIndex += listView.getHeaderViewsCount();
            }

            int firstVisibleIdx = listView.getFirstVisiblePosition();
            int lastVisibleIdx = listView.getLastVisiblePosition();
            // Rows outside the visible range give null; getView binds them later from the item's
            // own state, so callers update the item before the row.
            if (viewIndex >= firstVisibleIdx && viewIndex <= lastVisibleIdx) {
                View tmpView = listView.getChildAt(viewIndex - firstVisibleIdx);
                // The tag was set to the ViewHolder when getView inflated the row.
                viewHolder = (ViewHolder) tmpView.getTag();
            }
        }
        return viewHolder;
    }

    public DownloadItem findDownloadItemByUrl(String url) {
        for (DownloadItem item : downloadItems) {
            if (item != null && item.getUrl().equals(url)) {
                return item;
            }
        }
        return null;
    }

    public DownloadItem findInstallItem() {
        for (DownloadItem item : downloadItems) {
            if (item != null && DownloadItem.INSTALL_TYPE == item.getType()) {
                return item;
            }
        }
        return null;
    }

    /**
     * Items are loaded before listening, and onDownloadStart adds any download that is missing
     * from the loaded list.
     */
    public void register() {
        loadDownloadItems();
        DownloadManager.getInstance().registerListener(this);
    }

    /**
     * Only download callbacks stop here; the TbasicManager observer, the broadcast receiver and
     * the transfer helper stay active until release.
     */
    public void unregister() {
        DownloadManager.getInstance().unregisterListener(this);
    }

    /**
     * The receiver is unregistered while context is still set, since unregistering goes through
     * it; context is cleared last.
     */
    public void release() {
        unregisterInstallFailedReceiver();
        TbasicManager.getInstance().deleteObserver(this);
        if (apkInstaller != null) {
            apkInstaller.release();
            apkInstaller = null;
        }

        downloadItems.clear();
        changeListener = null;
        context = null;
    }

    private void registerInstallFailedReceiver() {
        installFailedReceiver = new InstallFailedReceiver();
        IntentFilter filter = new IntentFilter("com.obrilor.remotecontrol.INSTALL_FAILED_ACTION");
        context.registerReceiver(installFailedReceiver, filter);
    }

    private void unregisterInstallFailedReceiver() {
        if (installFailedReceiver != null) {
            context.unregisterReceiver(installFailedReceiver);
            installFailedReceiver = null;
        }
    }

    /**
     * An empty url returns early, which also keeps the install item, whose url is empty, from ever
     * matching. Breaking right after remove keeps the ArrayList iterator from being advanced over
     * a modified list. The view is refreshed even when nothing matched.
     */
    private void removeDownloadItem(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        for (DownloadItem info : downloadItems) {
            if (info != null && info.getUrl().equals(url)) {
                downloadItems.remove(info);
                break;
            }
        }
        refreshView();
    }

    /**
     * Null to non-null and non-null to null both count as a change, two nulls do not; otherwise a
     * change in either file name or id counts. Example: same id but a different file name returns
     * true.
     */
    private boolean isTransRecordChanged(FileRecord transFileHead) {
        if (transRecord == null) {
            return transFileHead != null;
        } else {
            if (transFileHead == null) {
                return true;
            }
        }
        return !transRecord.getFileName().equals(transFileHead.getFileName()) ||
                !transRecord.getId().equals(transFileHead.getId());
    }

    private boolean refreshTransRecord() {
        boolean changed = false;
        // This local read shadows the field; the field itself only changes in replaceTransRecord.
        FileRecord transRecord = TbasicManager.getInstance().getLastUnfinishedTask();
        if (isTransRecordChanged(transRecord)) {
            replaceTransRecord(transRecord);
            changed = true;
        }
        return changed;
    }

    /**
     * Removing the old install item before adding the new one keeps at most one install item in
     * the list. The new item goes at the end, so it shows at the top, with installing reset to
     * false.
     */
    private void replaceTransRecord(FileRecord newTransRecord) {
        DownloadItem unfinishTask = findInstallItem();
        if (unfinishTask != null) {
            downloadItems.remove(unfinishTask);
        }
        transRecord = newTransRecord;
        if (transRecord != null) {
            downloadItems.add(new DownloadItem(transRecord.getFileName(), transRecord.getFilePath(),
                    System.currentTimeMillis()));
        }
        refreshView();
    }

    /**
     * Every structural change goes through here so the ListView and the outside listener are told
     * together.
     */
    private void refreshView() {
        notifyDataSetChanged();
        if (changeListener != null) {
            changeListener.onAppDownloadChange();
        }
    }

    @Override
    public int getCount() {
        return downloadItems != null ? downloadItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The ViewHolder travels as the convertView tag so recycled rows skip ButterKnife binding.
     * Button tags carry the DownloadItem for onClick and are set only in the branches where the
     * buttons are visible.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.item_list_app_download, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (holder != null) {
            // Newest items are shown first
            int pos = downloadItems.size() - position - 1;
            DownloadItem info = downloadItems.get(pos);
            if (info != null) {
                holder.mApkName.setText(info.getName());
                holder.mContinueBtn.setOnClickListener(this);
                holder.mCancelBtn.setOnClickListener(this);
                if (DownloadItem.DOWNLOAD_TYPE == info.getType()) {
                    // The launcher icon is decoded and rounded with a radius of 20 on every bind
                    // of a download row.
                    Bitmap roundBitmap = ImageUtils.toRoundedCorners(
                            BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launcher), 20.0f);
                    holder.mIcon.setImageBitmap(roundBitmap);
                    // Whether a download is running comes from its loader, not from the item; no
                    // loader, or a stopped one, shows the resume and cancel buttons.
                    DownloadLoader loader = DownloadManager.getInstance().getLoader(info.getUrl());
                    if (loader != null && loader.isDownloading()) {
                        holder.mBtnLayout.setVisibility(View.INVISIBLE);
                        holder.mDownloadProgress.setVisibility(View.VISIBLE);
                        holder.mProgressBar.setVisibility(View.VISIBLE);
                        holder.mDownloadProgress.setText("下载中   " + info.getProgress() + "%");
                        holder.mProgressBar.setProgress(info.getProgress());
                    } else {
                        holder.mBtnLayout.setVisibility(View.VISIBLE);
                        holder.mContinueBtn.setText("继续下载");
                        holder.mCancelBtn.setText("取消");
                        holder.mContinueBtn.setTag(info);
                        holder.mCancelBtn.setTag(info);
                        holder.mDownloadProgress.setVisibility(View.INVISIBLE);
                        holder.mProgressBar.setVisibility(View.INVISIBLE);
                    }
                } else if (DownloadItem.INSTALL_TYPE == info.getType()) {
                    // An install row takes its icon from the APK file itself.
                    Drawable iconDraw = ApkUtils.loadApkIcon(FunApplication.getInstance().getApplicationContext(),
                            info.getFilePath());
                    holder.mIcon.setImageDrawable(iconDraw);

                    // The installing flag set by onResult keeps a rebound row in the installing
                    // state instead of showing the buttons again.
                    if (info.isInstalling()) {
                        holder.mBtnLayout.setVisibility(View.INVISIBLE);
                        holder.mDownloadProgress.setVisibility(View.VISIBLE);
                        holder.mProgressBar.setVisibility(View.INVISIBLE);
                        holder.mDownloadProgress.setText("正在安装");
                    } else {
                        holder.mBtnLayout.setVisibility(View.VISIBLE);
                        holder.mContinueBtn.setText("继续安装");
                        holder.mCancelBtn.setText("取消");
                        holder.mContinueBtn.setTag(info);
                        holder.mCancelBtn.setTag(info);
                        holder.mDownloadProgress.setVisibility(View.INVISIBLE);
                        holder.mProgressBar.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Clicks that UiUtils counts as too fast are ignored.
        if (UiUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.app_info_btn_continue:
                // The item comes from the button tag set in getView or by one of the callbacks.
                continueItem((DownloadItem) v.getTag());
                break;
            case R.id.app_info_btn_cancel:
                cancelItem((DownloadItem) v.getTag());
                break;
            default:
                break;
        }
    }

    /**
     * TbasicManager's unfinished-task changes may replace or remove the install item.
     */
    @Override
    public void dispatch(DeviceListener observable, Object arg) {
        refreshTransRecord();
    }

    /**
     * An install item is sent only when its APK still exists and a TV is connected; without a TV
     * the device list screen is opened and nothing is sent.
     */
    private void continueItem(DownloadItem info) {
        if (info != null) {
            if (DownloadItem.DOWNLOAD_TYPE == info.getType()) {
                DownloadManager.getInstance().resumeDownload(info.getUrl(), 257);
            } else if (DownloadItem.INSTALL_TYPE == info.getType()) {
                File file = new File(info.getFilePath());
                if (!file.exists()) {
                    FunApplication.getInstance().showToastText("apk文件不存在");
                } else if (!CommonUtils.isTvConnected(true)) {
                    DeviceListActivity.goToActivity(context, DeviceListActivity.class);
                } else if (apkInstaller != null) {
                    apkInstaller.transferApp(toTransfileConfig(info.getName(), info.getFilePath()), 2);
                }
            }
        }
    }

    /**
     * A cancelled download leaves the list and has its file deleted. For the install item only the
     * TbasicManager task is removed; the list changes when refreshTransRecord next runs, as on
     * dispatch.
     */
    private void cancelItem(DownloadItem info) {
        if (info != null) {
            if (DownloadItem.DOWNLOAD_TYPE == info.getType()) {
                DownloadManager.getInstance().cancelDownload(info.getUrl());
                removeDownloadItem(info.getUrl());
                DownloadFiles.deleteFile(info.getUrl());
            } else if (DownloadItem.INSTALL_TYPE == info.getType()) {
                TbasicManager.getInstance().removeUnfinishedTaskByPath(info.getFilePath());
            }
        }
    }

    /**
     * On success the item is flagged before the visible row is changed, so later rebinding keeps
     * showing the installing state. On failure the unfinished task is re-read, which may replace
     * or drop the install item.
     */
    @Override
    public void onResult(boolean installed) {
        if (installed) {
            ViewHolder holder = findInstallViewHolder();
            DownloadItem info = findInstallItem();
            if (info != null) {
                info.setInstalling(true);
            }
            if (holder != null) {
                holder.mBtnLayout.setVisibility(View.INVISIBLE);
                holder.mDownloadProgress.setVisibility(View.VISIBLE);
                holder.mProgressBar.setVisibility(View.INVISIBLE);
                holder.mDownloadProgress.setText("正在安装");
            }
        } else {
            refreshTransRecord();
        }
    }

    /**
     * A download not yet listed is added from DownloadController; refreshView runs in either case
     * so the row switches to its downloading layout.
     */
    @Override
    public void onDownloadStart(DownloadLoader loader) {
        if (loader != null) {
            DownloadItem downloadInfo = findDownloadItemByUrl(loader.getUrl());
            if (downloadInfo == null) {
                DownloadInfo info = DownloadController.getInstance().getDownloadInfo(loader.getUrl());
                if (info != null) {
                    downloadItems.add(new DownloadItem(info.getUrl(), info.getTime(), info.getProgress()));
                }
            }
            refreshView();
        }
    }

    /**
     * Only the visible row changes; the item needs no update because getView reads the running
     * state from the loader.
     */
    @Override
    public void onDownloadPause(DownloadLoader loader) {
        if (loader != null) {
            ViewHolder holder = findViewHolderByUrl(loader.getUrl());
            DownloadItem info = findDownloadItemByUrl(loader.getUrl());
            if (holder != null && info != null) {
                holder.mBtnLayout.setVisibility(View.VISIBLE);
                holder.mContinueBtn.setTag(info);
                holder.mContinueBtn.setText("继续下载");
                holder.mCancelBtn.setText("取消");
                holder.mCancelBtn.setTag(info);
                holder.mDownloadProgress.setVisibility(View.INVISIBLE);
                holder.mProgressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Progress is stored on the item first so a row that is off screen now shows the latest value
     * once bound.
     */
    @Override
    public void onDownloadUpdate(DownloadLoader loader) {
        if (loader != null) {
            DownloadItem info = findDownloadItemByUrl(loader.getUrl());
            if (info != null) {
                info.setProgress(loader.getProgress());
                ViewHolder holder = findViewHolderByUrl(loader.getUrl());
                if (holder != null) {
                    holder.mBtnLayout.setVisibility(View.INVISIBLE);
                    holder.mDownloadProgress.setVisibility(View.VISIBLE);
                    holder.mProgressBar.setVisibility(View.VISIBLE);
                    holder.mDownloadProgress.setText("下载中   " + Integer.toString(loader.getProgress()) + "%");
                    holder.mProgressBar.setProgress(loader.getProgress());
                }
            }
        }
    }

    /**
     * The finished download leaves the list, then its file is handed to the transfer helper using
     * the loader's name and path.
     */
    @Override
    public void onDownloadFinish(DownloadLoader loader) {
        if (loader != null) {
            removeDownloadItem(loader.getUrl());
            if (apkInstaller != null) {
                apkInstaller.transferApp(toTransfileConfig(loader.getName(), loader.getFilePath()), 1);
            }
        }
    }

    /**
     * Handled like a pause: the visible row gets its resume and cancel buttons back.
     */
    @Override
    public void onDownloadError(DownloadLoader loader) {
        if (loader != null) {
            ViewHolder holder = findViewHolderByUrl(loader.getUrl());
            DownloadItem info = findDownloadItemByUrl(loader.getUrl());
            if (holder != null && info != null) {
                holder.mBtnLayout.setVisibility(View.VISIBLE);
                holder.mContinueBtn.setTag(info);
                holder.mContinueBtn.setText("继续下载");
                holder.mCancelBtn.setText("取消");
                holder.mCancelBtn.setTag(info);
                holder.mDownloadProgress.setVisibility(View.INVISIBLE);
                holder.mProgressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * refreshTransRecord already refreshes the view when the task changed, so refreshView is
     * called here only otherwise, giving one refresh per change.
     */
    @Override
    public void onDownloadedNumChange() {
        if (!refreshTransRecord()) {
            refreshView();
        }
    }

    /**
     * What the transfer to the TV needs of a downloaded APK file.
     */
    private TransfileConfig toTransfileConfig(String name, String filePath) {
        // Length and package name are read from the file at call time.
        File file = new File(filePath);
        TransfileConfig config = new TransfileConfig();
        config.setFileName(name);
        config.setFileUri(Uri.fromFile(file));
        config.setFileLength(file.length());
        config.setPackageName(ApkUtils.loadApkPackageName(context, filePath));
        return config;
    }

    /**
     * The constructor decides the type: file name and path give an install item, url and progress
     * give a download item.
     */
    public static class DownloadItem {
        public static final int DOWNLOAD_TYPE = 1;
        public static final int INSTALL_TYPE = 2;

        private String name;

        private String filePath;

        private long time;

        private String url;

        private int progress;

        private int type;

        private boolean installing;

        /**
         * The url is set to an empty string so url comparisons on this item never hit null;
         * progress stays 0.
         */
        public DownloadItem(String fileName, String filePath, long time) {
            this.url = "";
            this.name = fileName;
            this.filePath = filePath;
            this.time = time;
            this.installing = false;
            this.type = INSTALL_TYPE;
        }

        /**
         * Name and local path are derived from the url through DownloadFiles.
         */
        public DownloadItem(String url, long time, int progress) {
            this.url = url;
            this.name = DownloadFiles.getFileName(url);
            this.filePath = DownloadFiles.getFilePath(url);
            this.time = time;
            this.progress = progress;
            this.type = DOWNLOAD_TYPE;
        }

        public int getType() {
            return type;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public boolean isInstalling() {
            return this.installing;
        }

        public void setInstalling(boolean value) {
            this.installing = value;
        }
    }

    /**
     * ButterKnife fills the fields from the row layout; one holder lives as the tag of each
     * inflated row.
     */
    public static class ViewHolder {
        @BindView(R.id.app_info_img)
        public ImageView mIcon;

        @BindView(R.id.app_info_apkname)
        public TextView mApkName;

        @BindView(R.id.app_info_download_progress)
        public TextView mDownloadProgress;

        @BindView(R.id.app_info_btn_continue)
        public Button mContinueBtn;

        @BindView(R.id.app_info_btn_cancel)
        public Button mCancelBtn;

        @BindView(R.id.app_info_btns_layout)
        public RelativeLayout mBtnLayout;

        @BindView(R.id.app_info_progress)
        public ProgressBar mProgressBar;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * On an install failure, the install item leaves the installing state, and the visible install
     * row gets its resume and cancel buttons back at once.
     */
    class InstallFailedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter only admits this action.
            if (intent.getAction().equals("com.obrilor.remotecontrol.INSTALL_FAILED_ACTION")) {
                ViewHolder holder = findInstallViewHolder();
                DownloadItem info = findInstallItem();
                if (info != null) {
                    info.setInstalling(false);
                }
                // The item is flagged even if its row is off screen, so the row shows the buttons
                // when it is next bound.
                if (holder != null && info != null) {
                    holder.mBtnLayout.setVisibility(View.VISIBLE);
                    holder.mContinueBtn.setTag(info);
                    holder.mContinueBtn.setText("继续安装");
                    holder.mCancelBtn.setText("取消");
                    holder.mCancelBtn.setTag(info);
                    holder.mDownloadProgress.setVisibility(View.INVISIBLE);
                    holder.mProgressBar.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Called after every notifyDataSetChanged made through refreshView.
     */
    public interface AppDownloadChangeListener {
        public void onAppDownloadChange();
    }
}
