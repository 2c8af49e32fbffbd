/*
 * Runs the app's self-update. checkUpdate asks the server and either reports the outcome to the
 * registered listener or shows the update dialog. When the user confirms, handleUpdate builds the
 * APK path and installs at once if that file already verifies; otherwise it opens an
 * UpdateDownloadController, which runs ApkDownloadTask behind a progress dialog and installs on
 * success. installApk uses a FileProvider URI on N and later, and on O and later it first sends
 * the user to the unknown-sources settings if installs are not allowed. One static listener slot
 * is shared by every call.
 */
package com.obrilor.remotecontrol.user.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.BaseSubscriber;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.UpdateReq;
import com.obrilor.remotecontrol.api.response.NewUpdateResponse;
import com.obrilor.remotecontrol.model.UpdatePkgEntity;
import com.obrilor.remotecontrol.util.AppPrefs;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.DebugLog;
import com.obrilor.remotecontrol.util.StorageUtils;
import com.obrilor.remotecontrol.util.NetworkUtils2;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.widget.dialog.CommonProgressDialog;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

//处理版本更新

public class UpdateManager {
    public static final String UPDATE_TYPE = "update";
    private static final String APK_FILE_NAME = "RemoteControllerPhone.apk";

    /**
     * When set, checkUpdate reports through it and shows no dialog itself.
     */
    private static UpdateListener listener;

    public static void installApk(final Context context, final String filePath) {
        // A null context or empty path returns silently with no feedback.
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From N on, a file URI cannot be handed to another app, so a FileProvider content URI
            // with a read grant is used; the authority must match the provider declared for the
            // app.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(context, "com.obrilor.remotecontrol.fileProvider", new File(filePath));
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // When installs are not permitted, only the settings screen opens; the user must
                // start the install again afterwards.
                if (!context.getPackageManager().canRequestPackageInstalls()) {
                    openUnknownSourceSettings(context);
                    return;
                }
            }
        } else {
            intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        }
        // NEW_TASK lets the install start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void setListener(UpdateListener notifyObj) {
        listener = notifyObj;
    }

    public static void startUpdate(final Context context, final UpdatePkgEntity updatePkg) {
        handleUpdate(context, updatePkg, false);
    }

    public static void handleUpdate(final Context context, final UpdatePkgEntity updatePkg,
                                     boolean isForce) {
        // All the work below runs only when the user confirms the update dialog.
        UiUtils.showUpdateDialog(context, updatePkg.getUpdateLog(), () -> {
            String dir = StorageUtils.getDownloadDir();
            if (TextUtils.isEmpty(dir)) {
                FunApplication.getInstance().postToastResource(R.string.sdcard_not_found);
            } else {
                if (!dir.endsWith(File.separator)) {
                    dir += File.separator;
                }
                // Example: dir "/sdcard/Download/", name "app" and version "1.2" give
                // "/sdcard/Download/app_1.2.apk".
                String filePath = dir + updatePkg.getName() + "_" + updatePkg.getVerName()
                        + ".apk";
                // A name or version containing path segments could point outside dir, so such a
                // path is refused with a download-failed toast.
                if (!isInsideDir(dir, filePath)) {
                    FunApplication.getInstance().postToastResource(R.string.file_download_failed);
                } else if (CommonUtils.verifyFileMd5(filePath, updatePkg.getMd5())) {
                    installApk(context, filePath);
                } else {
                    // Network availability is checked only when a download is needed, not when
                    // installing an already verified file.
                    if(NetworkUtils2.isNetworkAvailable(context)) {
                        new UpdateDownloadController(context, updatePkg, dir, filePath, isForce).show();
                    } else {
                    	FunApplication.getInstance().postToastResource(R.string.net_not_open);
                    }
                }
            }
        }, null, isForce);
    }

    /**
     * Compares canonical paths. Example: dir "/sdcard/Download/" with the name "../x" resolves to
     * "/sdcard/x_…", which lacks the prefix, so the result is false; a resolution error also gives
     * false.
     */
    private static boolean isInsideDir(String dir, String filePath) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            // The trailing separator stops "/a/dl2/x" from passing as inside "/a/dl".
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void openUnknownSourceSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 检查更新
     *
     * @param context the context
     */
    public static void checkUpdate(final Context context) {
        // A weak reference keeps the pending request from holding the context alive for the dialog
        // path.
        final WeakReference<Context> contextRef = new WeakReference<>(context);
        UpdateReq updateReq = new UpdateReq();
        updateReq.setVerCode(String.valueOf(CommonUtils.getVersionCode(context)));
        updateReq.setChannel(String.valueOf(CommonUtils.getChannelId(context)));
        updateReq.setPkgName(FunApplication.getInstance().getPackageName());
        FunApplication.getInstance().getAppAction().checkUpdate(updateReq, new BaseSubscriber<NewUpdateResponse>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable exception) {
                if (listener != null) {
                    // Error codes: 2 when there is no network, 1 when the request failed while a
                    // network was available.
                    if (!NetworkUtils2.isNetworkAvailable(context)) {
                        listener.onResult(2, null);
                    } else {
                        listener.onResult(1, null);
                    }
                }
            }

            @Override
            public void onNext(NewUpdateResponse updateResponse) {
                if (updateResponse == null) {
                    //啥都没有返回
                    if (listener != null) {
                        // A null response is reported as code 1, the same as a request failure.
                        listener.onResult(1, null);
                    }
                    return;
                }

                // Success needs retCode 200 and a result; the listener then gets code 0 with the
                // package, and any other outcome reports code 4.
                if (updateResponse.getRetCode() == 200 && updateResponse.getResult() != null) {
                    if (listener != null) {
                        listener.onResult(0, updateResponse.getResult());
                    } else {
                        Context context2 = contextRef.get();
                        if (context2 == null) {
                            return;
                        }
                        // A forced update always shows its dialog; an optional one is shown at
                        // most once per calendar day.
                        if (updateResponse.getResult().isForceUpdate()) {
                            handleUpdate(context2, updateResponse.getResult(),
                                    updateResponse.getResult().isForceUpdate());
                        } else {
                            //需要判断，是否还需要由此对话框
                            if (!DateUtils.isToday(AppPrefs.getUpdateTipsTime())) {
                                handleUpdate(context2, updateResponse.getResult(),
                                        updateResponse.getResult().isForceUpdate());
                                // The time is saved after the dialog is shown, so a later check on
                                // the same day stays quiet.
                                AppPrefs.saveUpdateTipsTime(System.currentTimeMillis());
                            }
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onResult(4, null);
                    }
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Pairs one download task with its progress dialog and installs the APK when the task
     * succeeds.
     */
    public static class UpdateDownloadController {
        private CommonProgressDialog progressDialog = null;
        private ApkDownloadTask downloadTask = null;
        private WeakReference<Context> contextRef;
        private boolean shown = false;

        /**
         * The task starts running as soon as the object is built, while the dialog appears only
         * when show() is called.
         */
        @SuppressLint("StaticFieldLeak")
        public UpdateDownloadController(final Context context, final UpdatePkgEntity updatePkg,
                                         final String dir, final String filePath,
                                         boolean isForce) {
            DebugLog.traceLog("filePath: " + filePath);
            this.contextRef = new WeakReference<>(context);
            this.progressDialog = UiUtils.createUpdateProgressDialog(context,
                    context.getString(R.string.download),
                    context.getResources().getString(R.string.app_name),
                    0, () -> cancelDownload(), isForce);
            this.downloadTask = new ApkDownloadTask(dir, filePath, updatePkg.getApkUrl(),
                    updatePkg.getMd5()) {
                @Override
                protected void onPostExecute(Boolean downloadOK) {
                    super.onPostExecute(downloadOK);
                    // The dialog is closed before the result is reported, so a failure toast or
                    // the install screen is not covered by it.
                    if (UpdateDownloadController.this.progressDialog.isShowing()) {
                        UpdateDownloadController.this.progressDialog.dismiss();
                    }
                    onDownloadResult(downloadOK, filePath);
                }

                @Override
                protected void onProgressUpdate(Integer... values) {
                    super.onProgressUpdate(values);
                    // Each value is the percentage published by downloadTo.
                    UpdateDownloadController.this.progressDialog.setProgressText(values[0]);
                    UpdateDownloadController.this.progressDialog.setProgress(values[0]);
                }
            };
            this.downloadTask.execute();
        }

        private void cancelDownload() {
            // Cancel acts only after show(); cancel(true) may interrupt the running download, and
            // AsyncTask then calls onCancelled instead of onPostExecute, so no result toast
            // follows.
            if (shown) {
                this.downloadTask.cancel(true);
                //取消后，将dialog隐藏
                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
            }
        }

        private void onDownloadResult(boolean downloadOK, String filePath) {
            // If the context was collected during the download, the result is only logged and
            // nothing is installed.
            Context context = this.contextRef.get();
            if (context == null) {
                DebugLog.debugLog("context destroyed");
            } else {
                if (TextUtils.isEmpty(filePath) || !downloadOK) {
                    FunApplication.getInstance().postToastResource(R.string.file_download_failed);
                } else {
                    UpdateManager.installApk(context, filePath);
                }
            }
        }

        public void show() {
            // Marks the dialog as shown so that cancelDownload starts taking effect.
            shown = true;
            this.progressDialog.show();
        }
    }
}
