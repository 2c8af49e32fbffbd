/*
 * Screen that scans the phone for APK files, shows them with ApkInfoAdapter and sends a chosen APK
 * to the TV through an AppTransferHelper. Pull-to-refresh and the first load call
 * ApkFileProvider.scanFile. Its result comes back as a FileEntryListResult event on the main
 * thread, which fills the list and the count. On Android Q and later, a header button opens the
 * system picker to choose an APK by hand. A failed transfer or any TV app change rebuilds the row
 * statuses from the kept apkList, and onDestroy releases the helper.
 */
package com.obrilor.remotecontrol.app.local;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.app.AppTransferHelper;
import com.obrilor.remotecontrol.base.BaseEventActivity;
import com.obrilor.remotecontrol.transfile.TransfileConfig;
import com.obrilor.remotecontrol.g.FileEntryListResult;
import com.obrilor.remotecontrol.g.TvAppChangeEvent;
import com.obrilor.remotecontrol.util.ApkUtils;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.StorageUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.scanner.ApkFileProvider;
import com.obrilor.remotecontrol.scanner.FileEntry;
import com.obrilor.remotecontrol.tvcontroller.detect.DeviceListActivity;
import com.obrilor.remotecontrol.widget.LoadMoreRefreshLayout;
import com.obrilor.remotecontrol.widget.slideListsample.ApkChooserListLayout;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 本地APK列表：扫描手机上的安装包，并可传输到电视安装
 */
public class LocalApkListActivity extends BaseEventActivity implements ApkInfoAdapter.ApkActionListener {

    private static final String TAG = LocalApkListActivity.class.getSimpleName();
    @BindView(R.id.swipe_refresh_layout)
    LoadMoreRefreshLayout mSwipeRefresh;
    @BindView(R.id.apk_chooser_list)
    ApkChooserListLayout mListView;
    @BindView(R.id.total_apk_text)
    TextView mApkNumText;
    @BindView(R.id.apk_chooser_loading_tip)
    TextView mLoadingTip;

    private ApkInfoAdapter adapter;
    private final int REQUEST_PICK_APK = 1000;
    private ApkFileProvider fileProvider;
    private AppTransferHelper transferHelper;


    private List<FileEntry> apkList;//用于存储刷新的数据，刷新前就是当前listview的数据

    @Override
    protected void initView() {
        // Only Q and later show the right header button. It is resized to wrap its text and
        // relabeled 30 ms later through postDelayed.
        if (CommonUtils.isAndroidQOrLater()) {
            initHeadBar(View.VISIBLE, R.string.apk_activity_title_text, View.VISIBLE);
            mRightBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRightBtn.getLayoutParams();
                    if (params != null) {
                        params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        mRightBtn.setLayoutParams(params);
                    }
                    mRightBtn.setText(R.string.apk_hand_search);
                }
            }, 30);
        } else {
            initHeadBar(View.VISIBLE, R.string.apk_activity_title_text, View.INVISIBLE);
        }
        setTranslucentStatus();
        transferHelper = new AppTransferHelper();
        transferHelper.setContext(this);
        transferHelper.setResultListener(new AppTransferHelper.TransferResultListener() {
            @Override
            public void onResult(boolean transferResult) {
                // Only a failed or cancelled transfer rebuilds the statuses; a successful one
                // leaves the rows as they are.
                if (!transferResult) {
                    if (adapter != null) {
                        adapter.updateData(apkList);
                    }
                }
            }
        });
        adapter = new ApkInfoAdapter(this, this);
        mListView.setAdapter(adapter);
        // Pull-to-refresh is disabled while a row is slid open, and re-enabled when none is.
        mListView.setSlideDeleteListener(post -> setRefreshEnabled(post));
        UiUtils.setRefreshColors(mSwipeRefresh);
        mSwipeRefresh.setOnRefreshListener(() -> refreshApkList());
        mSwipeRefresh.setViewGroup(mListView.getListView());
        mApkNumText.setText(String.format(getString(R.string.total_apk_num_text), 0));
        fileProvider = new ApkFileProvider();
        // Posted to the refresh layout, so the first scan starts after initView returns rather
        // than inside it.
        mSwipeRefresh.post(() -> refreshApkList());
    }

    private void setRefreshEnabled(boolean hasItemOn) {
        mSwipeRefresh.setEnabled(!hasItemOn);
    }

    private void showApkList(List<FileEntry> list) {
        // The list is kept for later status rebuilds. It must be non-null, since its size is read
        // below.
        apkList = list;
        adapter.updateData(list);
        mApkNumText.setText(String.format(getString(R.string.total_apk_num_text), list.size()));
    }

    private void refreshApkList() {
        mSwipeRefresh.setRefreshing(true);
        // The scanning tip appears only when no rows exist yet; a refresh over existing rows just
        // shows the spinner.
        if (apkList == null || apkList.size() == 0) {
            mLoadingTip.setText(R.string.apk_loading_tip);
            mLoadingTip.setVisibility(View.VISIBLE);//扫描下的tip
        }
        // Results arrive later through FileEntryListResult.
        fileProvider.scanFile();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_apk_choose;
    }

    @Override
    protected void onRightButtonClick(View v) {
        // Without a TV connection the picker is not opened, and the device list is shown instead.
        if (!CommonUtils.isTvConnected(true)) {
            openDeviceList();
            return;
        }
        openFilePicker();
    }

    /**
     * 选择文件
     */
    private void openFilePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/vnd.android.package-archive");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The result comes back in onActivityResult under REQUEST_PICK_APK.
        startActivityForResult(intent, REQUEST_PICK_APK);
    }

    /**
     * 打开选择设备的界面
     */
    private void openDeviceList() {
        Intent intent = new Intent(this, DeviceListActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any outcome other than OK with readable file info, including the user cancelling, ends
        // in the pick-failure toast.
        if (requestCode == REQUEST_PICK_APK) {
            if (resultCode == RESULT_OK) {
                TransfileConfig info = StorageUtils.getFileInfo(data.getData());
                if (info != null) {
                    // Type 1 is passed, as for list rows, and the helper's confirm dialog takes
                    // over.
                    transferHelper.transferApp(info, 1);
                    return;
                }
            }
            FunApplication.getInstance().postToastResource(R.string.toast_apk_pick_file_fail);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing the helper dismisses its dialogs and drops the activity context it holds.
        if (transferHelper != null) {
            transferHelper.release();
            transferHelper = null;
        }
    }

    @Override
    public void onApkChosen(FileEntry apkInfo) {
        if (apkInfo == null) {
            FunApplication.getInstance().postToastResource(R.string.apk_not_exist);
            return;
        }
        // The file is checked again here, because the list can be out of date by the time a row is
        // tapped.
        File apkFile = new File(apkInfo.getPath());
        if (!apkFile.exists()) {//此时的文件可能都已经为空了
            FunApplication.getInstance().postToastResource(R.string.apk_not_exist);
            return;
        }
        if (!CommonUtils.isTvConnected(true)) {
            openDeviceList();//先选择连接设备
            return;
        }
        // Builds the transfer config from the local file: its file Uri, current length and the
        // package name read from the APK.
        TransfileConfig manageInfo = new TransfileConfig();
        manageInfo.setFileName(apkInfo.getName());
        manageInfo.setFileUri(Uri.fromFile(apkFile));
        manageInfo.setFileLength(apkFile.length());
        manageInfo.setPackageName(ApkUtils.loadApkPackageName(this, apkInfo.getPath()));
        transferHelper.transferApp(manageInfo, 1);//选中安装包列表中的apk
    }

    /**
     * 扫描apk之后，回调到主线程，更新adapter的数据,
     * 同时对数据为0时进行提示
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanApkFileEvent(FileEntryListResult event) {
        // The list and count are updated even when the scan fails. Only the tip differs, with a
        // separate text on Android Q and later.
        mSwipeRefresh.setRefreshing(false);
        showApkList(event.getEntries());
        if (event.isSuccess()) {
            mLoadingTip.setVisibility(View.GONE);
        } else {
            if (CommonUtils.isAndroidQOrLater()) {
                mLoadingTip.setText(R.string.apk_loading_empty_for_q);
            } else {
                mLoadingTip.setText(R.string.apk_loading_empty);
            }
            mLoadingTip.setVisibility(View.VISIBLE);//扫描下的tip
        }
    }

    /**
     * TV端应用列表变化后，重新更新adapter中的状态
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTvAppChange(TvAppChangeEvent event) {
        if (adapter != null) {
            // Running updateData again with the stored list recomputes each row's install,
            // continue or open status against the TV's current apps.
            adapter.updateData(apkList);
        }
    }
}
