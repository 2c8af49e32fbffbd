/*
 * Lists the APK files found by a shared file scanner and installs the one the user picks. onCreate
 * builds the views and starts a scan. The scan callback sends message 501 when it finishes or 500
 * on error to mHandler, which hides the progress bar, resets the download state and refreshes the
 * list from the scanner. The refresh button runs the same scan again. An install click looks up
 * the entry by its position, checks that the file still exists and hands it to the
 * transfer-and-installer, which onCreate creates and onDestroy releases.
 */
package com.obrilor.remotecontrol.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.adapter.ApkInfoAdapter;
import com.obrilor.remotecontrol.adapter.OnInstallClickListener;
import com.obrilor.remotecontrol.download.AppInstallInfo;
import com.obrilor.remotecontrol.download.AppTransferAndInstaller;
import com.obrilor.remotecontrol.download.DownloadStateManager;
import com.obrilor.remotecontrol.scanner.FileEntry;
import com.obrilor.remotecontrol.scanner.IScanResultCallback;
import com.obrilor.remotecontrol.scanner.ScanManager;

import java.io.File;

public class ApkChooseActivity extends BaseActivity implements OnInstallClickListener
{
    public ApkChooseActivity()
    {
        super();
    }

    /**
     * Log tag for this class; the anonymous scan callback uses it too.
     */
    static final String TAG = ApkChooseActivity.class.getSimpleName();

    private ListView mListView;

    private ApkInfoAdapter mApkInfoAdapter;

    ProgressBar mProgressBar;
    private TextView mApkNumText;
    private AppTransferAndInstaller mAppTransferAndInstallImpl;

    /* (non-Javadoc)
     * @see com.obrilor.remotecontrol.adapter.OnInstallClickListener#onInstallBtnClick(int)
     */
    @Override
    public void onInstallBtnClick(int position)
    {
        // Looks up the clicked row in the adapter's current data; a null list and a null entry
        // both end in the same not-found toast.
        Log.d(TAG, "onItemClick--->position:" + position);
        FileEntry entry = null;
        if (mApkInfoAdapter.getData() != null)
        {
            entry = mApkInfoAdapter.getData().get(position);
        }
        if (entry == null)
        {
            Toast.makeText(this, "apk 不存在", Toast.LENGTH_SHORT).show();
            return;
        }

        // The path is checked on disk again, so a file deleted after the scan listed it stops here
        // instead of reaching the installer.
        File apk = new File(entry.getPath());
        if (apk.exists() == false)
        {
            Toast.makeText(this, "apk 不存在", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only the file name and path are set on the request before it goes to the installer.
        AppInstallInfo app = new AppInstallInfo();
        app.setApkFileName(entry.getName());
        app.setApkPath(entry.getPath());
        mAppTransferAndInstallImpl.install(app, 1);
    }

    /**
     * The Handler is created when the activity is constructed on the main thread, so handleMessage
     * runs on the UI thread whichever thread the scan callbacks come from.
     */
    final Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // The progress bar is hidden for every message, including codes the switch ignores.
            mProgressBar.setVisibility(View.INVISIBLE);

            switch (msg.what)
            {
                // Error and finish are handled the same way, so whatever files the scanner
                // collected before an error are still shown.
                case 500:// 文件扫描出错
                case 501:// 文件扫描结束
                    DownloadStateManager.getInstance().reset();
                    showListInfo();
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * 初始化view.
     */
    private void initViews()
    {
        // 初始化各个View
        // 返回按钮
        findViewById(R.id.chooserBackBtn).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        // 刷新按钮
        findViewById(R.id.refreshBtn).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                startScanApkFiles(ApkChooseActivity.this, mHandler);
            }
        });

        mProgressBar = (ProgressBar) findViewById(R.id.apkloadingBar);
        mApkNumText = (TextView) findViewById(R.id.total_apk_text);

        // 初始化ListView
        ScanManager.INSTANCE.clearApkFileList();
        // The scanner's list is cleared just above, before the adapter is attached, so the list
        // starts empty until the first scan reports.
        mApkInfoAdapter = new ApkInfoAdapter(this);
        mApkInfoAdapter.setOnInstallClickListener(this);
        mListView = (ListView) findViewById(R.id.apk_chooser_list);

        mListView.setAdapter(mApkInfoAdapter);
    }

    final void showListInfo()
    {
        // The adapter and the count both read the scanner's shared list; three files, for example,
        // give the text 共3个安装文件.
        mApkInfoAdapter.setData(ScanManager.INSTANCE.getApkFile());

        int tmp = ScanManager.INSTANCE.getApkFile().size();
        mApkNumText.setText(String.format("共%d个安装文件", tmp));
    }

    /**
     * Shows the progress bar and empties both the list and the count at once, then starts the
     * scan, which reports back only through the handler.
     */
    final void startScanApkFiles(Context context, final Handler handler)
    {
        mProgressBar.setVisibility(View.VISIBLE);
        ScanManager.INSTANCE.clearApkFileList();
        showListInfo();
        ScanManager.INSTANCE.scan(new IScanResultCallback()
        {

            @Override
            public void onScanning()
            {
            }

            @Override
            public void onScanFinished()
            {
                Log.d(TAG, "startScanUselessApkFiles -> scan -> onScanFinished.");
                // These codes must match the cases handled in mHandler; any other value only hides
                // the progress bar.
                handler.sendEmptyMessage(501);
            }

            @Override
            public void onScanError()
            {
                handler.sendEmptyMessage(500);
            }

            @Override
            public void onScanStart()
            {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apk_chooser);

        initViews();
        startScanApkFiles(this, mHandler);

        // The installer reports back to this activity through setCallback.
        mAppTransferAndInstallImpl = new AppTransferAndInstaller();
        mAppTransferAndInstallImpl.setCallback(this);
    }

    @Override
    public void onDestroy()
    {
        // The null check and the reset let teardown run without touching an installer that was
        // already released.
        if (mAppTransferAndInstallImpl != null)
        {
            mAppTransferAndInstallImpl.release();
            mAppTransferAndInstallImpl = null;
        }
        super.onDestroy();
    }
}
