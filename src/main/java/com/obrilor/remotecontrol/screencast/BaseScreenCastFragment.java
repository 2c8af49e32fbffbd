package com.obrilor.remotecontrol.screencast;

import android.Manifest;
import android.annotation.TargetApi;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseFragment;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base fragment that asks for read access to external storage before it loads media. Subclasses
 * get onStorageGranted once access is held.
 */
public abstract class BaseScreenCastFragment extends BaseFragment
        implements EasyPermissions.PermissionCallbacks {

    private static final String TAG = BaseScreenCastFragment.class.getSimpleName();

    protected static final int REQUEST_CODE_STORAGE = 126;
    protected static final int REQUEST_CODE_SETTINGS = 125;

    protected static String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * With access held this calls onStorageGranted at once; otherwise it asks, and a grant for
     * REQUEST_CODE_STORAGE reaches onStorageGranted through onPermissionsGranted alone.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestStoragePermission() {
        if (EasyPermissions.hasPermissions(getContext(), storagePermissions)) {
            onStorageGranted();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.common_permission_read_external), REQUEST_CODE_STORAGE, storagePermissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result on lets EasyPermissions send it to onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.i(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
        if (requestCode == REQUEST_CODE_STORAGE) {
            onStorageGranted();
        }
    }

    protected abstract void onStorageGranted();

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.i(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());

        // (Optional) Check whether the user denied permissions and checked NEVER ASK AGAIN.
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // A permanent denial can no longer be asked for in a prompt, so this dialog sends the
            // user to app settings. Its result comes back under REQUEST_CODE_SETTINGS.
            new AppSettingsDialog.Builder(this)
                    .b(getString(R.string.common_permission_read_external))
                    .a(getString(R.string.help))
                    .c(getString(R.string.setting))
                    .d(getString(R.string.cancel))
                    .e(REQUEST_CODE_SETTINGS)
                    .a().a();
        } else {
            // For an ordinary denial only a toast is shown, and the user can trigger the request
            // again.
            FunApplication.getInstance().showToast(R.string.common_permission_read_external);
        }
    }

    protected abstract void initData();
}
