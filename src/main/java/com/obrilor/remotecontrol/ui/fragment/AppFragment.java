/*
 * Shows the app download and install list: each download tracked by DownloadController and the
 * TV's last file-transfer record become DownloadInfo entries in mDownloadInfos, which
 * DownloadListAdapter renders. Callbacks from DownloadManager, DownloadStateManager,
 * AppTransferAndInstaller, DeviceInfoManager and AppDownloadReceiver edit that list or restyle
 * rows. changeBottomLayout then hands the list to the adapter, or shows the tips layout when it is
 * empty. Per-row updates touch only on-screen views, found through getVisibleViewHolder. onResume
 * registers the receiver and listeners and rebuilds the list; onPause removes the receiver, the
 * device observer and the state listener.
 */
package com.obrilor.remotecontrol.ui.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.adapter.DownloadInfo;
import com.obrilor.remotecontrol.adapter.DownloadItemViewHolder;
import com.obrilor.remotecontrol.adapter.DownloadListAdapter;
import com.obrilor.remotecontrol.download.AppInstallInfo;
import com.obrilor.remotecontrol.download.AppTransferAndInstaller;
import com.obrilor.remotecontrol.download.DownloadCallback;
import com.obrilor.remotecontrol.download.DownloadController;
import com.obrilor.remotecontrol.download.DownloadListener2;
import com.obrilor.remotecontrol.download.DownloadManager;
import com.obrilor.remotecontrol.download.DownloadStateManager;
import com.obrilor.remotecontrol.download.DownloadTask2;
import com.obrilor.remotecontrol.download.DownloadTaskListener;
import com.obrilor.remotecontrol.manager.DeviceInfoManager;
import com.obrilor.remotecontrol.protocol.RequestTransFileHead;
import com.obrilor.remotecontrol.report.EventReporter;
import com.obrilor.remotecontrol.ui.ApkChooseActivity;
import com.obrilor.remotecontrol.ui.AppWebViewActivity;
import com.obrilor.remotecontrol.utils.StringUtils;
import com.obrilor.remotecontrol.utils.UIUtil;
import com.obrilor.remotecontrol.wifi.WifiObservable;
import com.obrilor.remotecontrol.wifi.WifiObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppFragment extends Fragment implements DownloadTaskListener, DownloadListener2,
        DownloadCallback, WifiObserver {
    private final String TAG = "AppFragment";

    EditText mSearchEditText;
    Button mSearchBtn;

    View mFragmentView;

    Button mFileChooserBtn;

    LinearLayout mTipsLayout;
    RelativeLayout mListViewLayout;

    ListView mListView;
    DownloadListAdapter mAdapter;

    // 该成员为电视机上次传送记录，因为需要观察其变化，所以需要保存之前用过的旧的记录。
    private RequestTransFileHead mLastTransRecord = null;
    /**
     * Insertion order, newest last; the list view shows it reversed. Entries are matched by url,
     * and the transfer-record entry uses the record's full fileName as its url.
     */
    private List<DownloadInfo> mDownloadInfos = new ArrayList<DownloadInfo>();
    AppTransferAndInstaller mAppTransferAndInstallImpl; // 文件传送接口

    /**
     * Set only between registerBroadcastReceiver and unregisterBroadcastReceiver, so a second
     * unregister call does nothing.
     */
    AppDownloadReceiver mReceiver = null;
    public static final String INSTALL_FAILED_ACTION = "com.obrilor.remotecontrol.INSTALL_FAILED_ACTION";

    /**
     * Shared by the search and chooser buttons and, through the adapter, by each row's continue
     * and cancel buttons.
     */
    View.OnClickListener mButtOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (UIUtil.isFastClick()) {
                return;
            }

            if (v.getId() == R.id.app_search_btn) {
                goToWebViewActivity();
                EventReporter.getInstance().report(0, 1, 0, 9);

            } else if (v.getId() == R.id.fileChooserBtn) {
                Intent intent = new Intent(getActivity(), ApkChooseActivity.class);
                getActivity().startActivity(intent);
                // Opening the chooser resets the DownloadStateManager count that changeChooserBtn
                // uses to pick the button's text and color.
                DownloadStateManager.getInstance().resetCount();
                EventReporter.getInstance().report(0, 1, 0, 8);

            } else if (v.getId() == R.id.app_info_btn_continue) {
                // The tag is the DownloadInfo that AppDownloadReceiver sets when it shows the
                // retry buttons; a missing tag makes the click do nothing.
                DownloadInfo downloadInfo = (DownloadInfo) v.getTag();

                if (downloadInfo != null) {
                    // State 1 restarts the download by url. State 2, the state getUnfinishedTask
                    // looks for, resends the stored apk to the TV.
                    if (downloadInfo.getState() == 1) {
                        DownloadManager.getInstance().startTask(downloadInfo.getUrl(), 257);

                    } else if (downloadInfo.getState() == 2) {
                        // 检查文件是否存在，不存在，弹出提示
                        File file = new File(downloadInfo.getFilePath());
                        // A missing apk only shows a toast, and the row stays as it is.
                        if (!file.exists()) {
                            Toast.makeText(FunApplication.getInstance().getApplicationContext(), "apk 不存在",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // 发送给电视机。
                            AppInstallInfo info = new AppInstallInfo();
                            info.setApkPath(downloadInfo.getFilePath());
                            info.setApkFileName(downloadInfo.getFileName());
                            mAppTransferAndInstallImpl.startInstall(info, 2);
                        }
                    }
                }

            } else if (v.getId() == R.id.app_info_btn_cancel) {
                DownloadInfo downloadInfo = (DownloadInfo) v.getTag();
                if (downloadInfo != null) {
                    // Cancelling a download clears it from DownloadStateManager and
                    // DownloadController and then drops its row. For state 2, only the device's
                    // record is cleared here; updateLastTransRecord removes the row once it reads
                    // the null record.
                    if (downloadInfo.getState() == 1) {
                        DownloadStateManager.getInstance().cancelDownload(downloadInfo.getUrl());
                        DownloadController.getInstance().removeDownloadTask(downloadInfo.getUrl());
                        removeListViewItem(downloadInfo.getUrl());
                    } else if (downloadInfo.getState() == 2) {
                        DeviceInfoManager.getInstance().setLastTransRecord((RequestTransFileHead) null);
                    }
                }
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_fragment, container, false);
        initView(view);

        // 安装应用接口
        mAppTransferAndInstallImpl = new AppTransferAndInstaller();
        // The installer is created per view and reports back through onTransResult; onDestroy
        // releases it and nulls the field, which onDownloadSuccess checks before use.
        mAppTransferAndInstallImpl.setContext(getActivity());
        mAppTransferAndInstallImpl.setCallback(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DeviceInfoManager.getInstance().removeObserver(this);
        if (mAppTransferAndInstallImpl != null) {
            // The field is nulled after release so that onDownloadSuccess skips the installer once
            // it is gone.
            mAppTransferAndInstallImpl.release();
            mAppTransferAndInstallImpl = null;
        }

        DownloadManager.getInstance().release();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible first syncs the transfer record, because no record changes are observed
        // while hidden, and then observing resumes.
        if (!hidden) {
            updateLastTransRecord();
            DeviceInfoManager.getInstance().addObserver(this);
        } else {
            DeviceInfoManager.getInstance().removeObserver(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterBroadcastReceiver();
        DeviceInfoManager.getInstance().removeObserver(this);

        // pause here pairs with the resume call in onResume.
        DownloadManager.getInstance().pause();
        DownloadStateManager.getInstance().unregisterListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        registerBroadcastReceiver();
        DeviceInfoManager.getInstance().addObserver(this);

        DownloadManager.getInstance().resume();
        DownloadManager.getInstance().init(getActivity());
        DownloadManager.getInstance().addListener(this);

        DownloadStateManager.getInstance().registerListener(this);

        // Runs on every resume and replaces each DownloadInfo with a new object, so flags such as
        // progress or installing set on the old objects are not copied over.
        initData();
    }

    private void initView(View view) {
        mFragmentView = view;

        mFileChooserBtn = (Button) view.findViewById(R.id.fileChooserBtn);
        mFileChooserBtn.setOnClickListener(mButtOnClickListener);

        mSearchEditText = (EditText) view.findViewById(R.id.app_search_edit);
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key opens the web view with the typed text; returning false leaves
                // the default editor-action handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    goToWebViewActivity();
                    return false;
                }
                return false;
            }
        });

        mSearchBtn = (Button) view.findViewById(R.id.app_search_btn);
        mSearchBtn.setOnClickListener(mButtOnClickListener);

        mListViewLayout = (RelativeLayout) view.findViewById(R.id.app_listview_layout);
        mTipsLayout = (LinearLayout) view.findViewById(R.id.app_tips_layout);

        mListView = (ListView) view.findViewById(R.id.app_listview);
        // Passing the shared click listener is how the row buttons reach mButtOnClickListener.
        mAdapter = new DownloadListAdapter(getActivity(), mButtOnClickListener);
        mListView.setAdapter(mAdapter);

    }

    final void goToWebViewActivity() {
        Intent intent = new Intent(getActivity(), AppWebViewActivity.class);
        Bundle bundle = new Bundle();
        // The typed text is passed unchanged as the page to open.
        bundle.putString("webview_url", mSearchEditText.getText().toString());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void initData() {
        mDownloadInfos.clear();
        List<DownloadTask2> downloadTasks = DownloadController.getInstance().getDownloadTasks();
        if (downloadTasks != null) {
            for (DownloadTask2 downloadTask2 : downloadTasks) {
                if (downloadTask2 != null) {
                    DownloadInfo downloadInfo = new DownloadInfo(downloadTask2.getFileName(), downloadTask2.getUrl(),
                            downloadTask2.getCreateTime());
                    mDownloadInfos.add(downloadInfo);
                }
            }
        }

        mLastTransRecord = DeviceInfoManager.getInstance().getLastTransRecord();
        if (mLastTransRecord != null) {
            // The display name is the part after the last '/', e.g. "/sdcard/a.apk" gives "a.apk".
            // A name without '/' is used whole, because lastIndexOf returns -1 and the substring
            // starts at 0.
            DownloadInfo downloadInfo = new DownloadInfo(mLastTransRecord.fileName.substring(
                    mLastTransRecord.fileName.lastIndexOf("/") + 1), mLastTransRecord.fileName, System
                    .currentTimeMillis());
            mDownloadInfos.add(downloadInfo);
        }

        // Both the chooser button and the list or tips layout are refreshed after the rebuild.
        changeChooserBtn();
        changeBottomLayout();
    }

    final void removeListViewItem(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }

        // Only the first matching entry is removed. The break right after remove stops the
        // for-each iterator from advancing over the changed list, which would throw
        // ConcurrentModificationException.
        for (DownloadInfo downloadInfo : mDownloadInfos) {
            if (downloadInfo != null && (downloadInfo.getUrl().equals(url))) {
                mDownloadInfos.remove(downloadInfo);
                break;
            }
        }
        changeBottomLayout();

    }

    private void updateLastTransRecord() {
        RequestTransFileHead lastTransRecord = DeviceInfoManager.getInstance().getLastTransRecord();
        // A change, including one to or from null, replaces the unfinished row.
        if (isUnfinishTaskChange(lastTransRecord)) {
            setTransRecord(lastTransRecord);
        }
    }

    private boolean isUnfinishTaskChange(RequestTransFileHead lastTransRecord) {
        // The result is false only when both records are null, or when both are non-null and
        // equal. For example, an old record followed by a null one counts as a change, so
        // setTransRecord removes its row.
        boolean result = true;
        if (mLastTransRecord == null) {
            if (lastTransRecord == null) {
                result = false;
            }
        } else {
            // 新旧记录都不为空且相同时，视为未变化。
            if (lastTransRecord != null) {
                if (mLastTransRecord.equals(lastTransRecord)) {
                    result = false;
                }

            }
        }

        return result;
    }

    @Override
    public void update(WifiObservable observable, Object data) {
        // Any device-info notification rechecks the transfer record; the observable and data
        // arguments are ignored.
        updateLastTransRecord();
    }

    private void registerBroadcastReceiver() {
        // A new receiver is made on each resume. Since onPause unregisters it, paired calls keep
        // only one registered.
        mReceiver = new AppDownloadReceiver(this);
        // 创建IntentFilter
        IntentFilter filter = new IntentFilter("com.obrilor.remotecontrol.NOTIFICATION_ACTION");
        filter.addAction("com.obrilor.remotecontrol.DOWNLOADFAILED_ACTION");
        filter.addAction(INSTALL_FAILED_ACTION);
        getActivity().registerReceiver(mReceiver, filter);
    }

    private void unregisterBroadcastReceiver() {
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    public void onTransResult(boolean isFinished) {
        // When the transfer is done, the unfinished row is marked installing and shows status text
        // instead of buttons. A later INSTALL_FAILED_ACTION broadcast clears the flag and restores
        // the buttons.
        if (isFinished) {// 传输完了
            DownloadItemViewHolder holder = getUnfinishTaskViewHolder();
            DownloadInfo downloadInfo = getUnfinishedTask();
            if (downloadInfo != null) {
                downloadInfo.setInstalling(true);
            }
            if (holder != null) {
                holder.buttonLayout.setVisibility(View.INVISIBLE);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.statusText.setText("正在安装");
            }
        } else {// 传输未完成
            // An incomplete transfer resyncs the row from the device record, which may have
            // changed.
            updateLastTransRecord();
        }
    }

    @Override
    public void onDownloadSuccess(AppInstallInfo installInfo) {
        if (installInfo != null && mAppTransferAndInstallImpl != null) {
            // A finished download goes straight to the installer with 1, while the continue button
            // resends with 2.
            mAppTransferAndInstallImpl.startInstall(installInfo, 1);
        }

    }

    private void setTransRecord(RequestTransFileHead lastTransRecord) {
        // The old unfinished row, found by state 2, is removed before the new record is stored, so
        // the previous record's row does not linger.
        DownloadInfo downloadInfo = getUnfinishedTask();
        if (downloadInfo != null) {
            mDownloadInfos.remove(downloadInfo);
        }

        mLastTransRecord = lastTransRecord;

        // A null record leaves the list without a transfer row.
        if (mLastTransRecord != null) {
            downloadInfo = new DownloadInfo(mLastTransRecord.fileName.substring(
                    mLastTransRecord.fileName.lastIndexOf("/") + 1), mLastTransRecord.fileName, System
                    .currentTimeMillis());
            mDownloadInfos.add(downloadInfo);
        }

        changeBottomLayout();
    }

    @Override
    public void onAddDownloadTask(String url) {
        // Nothing is added when the url is already listed or DownloadController has no task for
        // it, so repeated callbacks create no duplicate rows.
        DownloadInfo downloadInfo = getDownloadInfoByUrl(url);
        if (downloadInfo == null) {
            DownloadTask2 downloadTask2 = DownloadController.getInstance().getDownloadTask(url);
            if (downloadTask2 != null) {
                downloadInfo = new DownloadInfo(downloadTask2.getFileName(), downloadTask2.getUrl(),
                        downloadTask2.getCreateTime());
                mDownloadInfos.add(downloadInfo);
                changeBottomLayout();
            }
        }

    }

    @Override
    public void onUpdateDownloadTask(String url, int progress) {
        DownloadInfo downloadInfo = getDownloadInfoByUrl(url);
        if (downloadInfo != null) {
            // Progress is kept on the model even when the row is off screen; only a visible row is
            // restyled here. For example, 42 gives the text "下载中   42%" and a bar at 42.
            downloadInfo.setProgress(progress);
        }

        DownloadItemViewHolder holder = getViewHolderByUrl(url);
        if (holder != null) {
            holder.buttonLayout.setVisibility(View.INVISIBLE);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.statusText.setText("下载中   " + Integer.toString(progress) + "%");
            holder.progressBar.setProgress(progress);
        }
    }

    @Override
    public void onRemoveDownloadTask(String url) {
        // Removes the first entry with this url and refreshes the layout.
        removeListViewItem(url);
    }

    private void changeBottomLayout() {
        // The adapter receives the list only when it has entries. When the list is empty, the
        // adapter keeps its earlier data behind the hidden list layout.
        if (mDownloadInfos.size() > 0) {
            mListViewLayout.setVisibility(View.VISIBLE);
            mTipsLayout.setVisibility(View.INVISIBLE);
            mAdapter.setData(mDownloadInfos);
        } else {
            mListViewLayout.setVisibility(View.INVISIBLE);
            mTipsLayout.setVisibility(View.VISIBLE);
        }
    }

    private void changeChooserBtn() {
        // A positive count switches the button to the new-install text in orange; zero restores
        // the plain install text in the sixty-percent black.
        if (DownloadStateManager.getInstance().getCount() > 0) {
            mFileChooserBtn.setText(R.string.app_btn_newinstall);

            mFileChooserBtn.setTextColor(getResources().getColorStateList(R.color.orange_color));

        } else {
            mFileChooserBtn.setText(R.string.app_btn_install);
            mFileChooserBtn.setTextColor(getResources().getColorStateList(R.color.black_sixty_percent_color));

        }
    }

    @Override
    public void onDownloadNumChange() {
        // Only the chooser button depends on the download count.
        changeChooserBtn();
    }

    final DownloadInfo getDownloadInfoByUrl(String url) {

        DownloadInfo model = null;
        // This is a linear scan that returns the first url match, or null when there is none,
        // including when url is null.
        for (DownloadInfo downloadInfo : mDownloadInfos) {
            if (downloadInfo != null && (downloadInfo.getUrl().equals(url))) {
                model = downloadInfo;
                break;
            }
        }
        return model;
    }

    final DownloadInfo getUnfinishedTask() {

        DownloadInfo model = null;
        for (DownloadInfo downloadInfo : mDownloadInfos) {
            // The first entry in state 2 is the one the rest of the fragment treats as the TV
            // transfer in progress.
            if (downloadInfo != null && 2 == downloadInfo.getState()) {
                model = downloadInfo;
                break;
            }
        }
        return model;
    }

    // 　获取指定url的 holder.
    final DownloadItemViewHolder getViewHolderByUrl(String url) {
        int index = -1;
        int found = -1;
        // The index counts every entry, including null ones, so found matches the position in
        // mDownloadInfos that getVisibleViewHolder expects.
        for (DownloadInfo downloadInfo : mDownloadInfos) {
            index++;
            if (downloadInfo != null && downloadInfo.getUrl().equals(url)) {
                found = index;
                break;
            }
        }
        return getVisibleViewHolder(found);
    }

    final DownloadItemViewHolder getUnfinishTaskViewHolder() {
        int index = -1;
        int found = -1;
        for (DownloadInfo downloadInfo : mDownloadInfos) {
            index++;
            // Same scan as getUnfinishedTask, but keeping the index so the on-screen row can be
            // found.
            if (downloadInfo != null && downloadInfo.getState() == 2) {
                found = index;
                break;
            }
        }

        return getVisibleViewHolder(found);
    }

    /**
     * Returns null for a negative index and for a row that is not currently on screen.
     */
    private DownloadItemViewHolder getVisibleViewHolder(int index) {
        DownloadItemViewHolder holder = null;
        if (index >= 0) {
            // 列表倒序显示，换算成ListView中的位置
            int position = mDownloadInfos.size() - 1 - index;

            // Header views come before the data rows. For example, with 5 entries, index 1 and one
            // header, the position is 5-1-1+1 = 4.
            if (mListView.getHeaderViewsCount() > 0) {
                position += mListView.getHeaderViewsCount();
            }

            int firstListItemPos = mListView.getFirstVisiblePosition();
            int lastListItemPos = mListView.getLastVisiblePosition();

            if ((position >= firstListItemPos) && (position <= lastListItemPos)) {
                // getChildAt counts only attached children, so the first visible position is
                // subtracted. The child's tag holds its DownloadItemViewHolder.
                View view = mListView.getChildAt(position - firstListItemPos);
                holder = (DownloadItemViewHolder) view.getTag();
            }

        }

        return holder;
    }
}
