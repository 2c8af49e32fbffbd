package com.obrilor.remotecontrol.tools.screencast;

import android.Manifest;
import android.annotation.TargetApi;

import androidx.annotation.NonNull;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseFragment;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Runs the storage permission flow, then calls startScreenCast once READ_EXTERNAL_STORAGE is held.
 */
public abstract class BaseScreenCastFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {
    private static final String TAG = BaseScreenCastFragment.class.getSimpleName();
    /**
     * The two request codes must stay distinct so results from the settings screen are not taken
     * as storage results.
     */
    protected static final int REQUEST_CODE_SETTINGS = 125;// 设置界面
    protected static final int REQUEST_CODE_STORAGE = 126; //存储权限
    protected static String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    protected abstract void startScreenCast();

    protected abstract void stopScreenCast();


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only the storage request starts casting. Any other granted request code is ignored here.
        if (requestCode == REQUEST_CODE_STORAGE) {
            startScreenCast();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results must be forwarded to EasyPermissions, or the grant/deny callbacks would not run.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * The entry point: casts at once when the permission is held, else asks for it; a grant then
     * reaches onPermissionsGranted, the one post-grant path.
     */
    @TargetApi(23)
    public void requestPermissions() {
        if (EasyPermissions.hasPermissions(getContext(), storagePermissions)) {
            //permission granted
            startScreenCast();
        } else {
            //Request permission
            EasyPermissions.requestPermissions(this,
                    getString(R.string.common_permission_read_external),
                    REQUEST_CODE_STORAGE, storagePermissions);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //用户选了不再询问，需要到设置里手动打开
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // This will display a dialog directing them to enable the permission in app settings.
            new AppSettingsDialog.Builder(this)
                    .setRationale(getString(R.string.common_permission_read_external))
                    .setTitle(getString(R.string.help))
                    .setPositiveButton(getString(R.string.setting))
                    .setNegativeButton(getString(R.string.cancel))
                    .setRequestCode(REQUEST_CODE_SETTINGS)
                    .build()
                    .show();
        } else {
            //拒绝，提示怎么开启权限
            FunApplication.getInstance().postToastResource(R.string.common_permission_read_external);
        }
    }
}
