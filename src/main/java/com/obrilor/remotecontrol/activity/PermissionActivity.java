/*
 * Base activity giving subclasses runtime permission checks and requests for camera, location,
 * phone state and storage. Each request method sends a fixed request code to the system. When the
 * answer arrives, onRequestPermissionsResult counts it as granted only if every entry was granted,
 * then routes by request code to empty hook methods that subclasses override. Results for the
 * camera code, or any other code, reach no hook. showPermTipsDialog opens the EasyPermissions
 * dialog that leads the user to the app's settings screen.
 */
package com.obrilor.remotecontrol.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseActivity;

import pub.devrel.easypermissions.AppSettingsDialog;

/**
 * @Desc：权限管理的基类
 */
public abstract class PermissionActivity extends BaseActivity {
    protected static final String TAG = PermissionActivity.class.getSimpleName();

    /**
     * These codes tell which request a result belongs to, so they must stay distinct from each
     * other.
     */
    protected static final int RC_PHONE_STATE_PERM = 125;
    protected static final int RC_STORAGE_PERM = 126;

    protected static final int RC_LOCATION_PERM = 127;
    protected static final int RC_CAMERA_PERM = 128;


    /**
     * 判断权限
     *
     * @param context
     * @param perms
     * @return
     */
    public static boolean hasPermissions(@NonNull Context context, @NonNull @Size(min = 1) String... perms) {

        // 低于M(23)的版本无需动态申请权限，直接返回
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before Android 6.0 permissions are granted at install time, so nothing is checked.
            return true;
        }

        // 无上下文脑壳疼，抛出异常
        if (context == null) {
            // The null check comes after the version check, so on older versions a null context
            // returns true instead of throwing.
            throw new IllegalArgumentException("Can't check permissions for null context");
        }

        // 检查权限状态
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        // 已经得到许可
        return true;
    }

    /**
     * 判断摄像头使用权限
     *
     * @return true-已允许,false-未允许
     */
    protected boolean hasCamearPermission() {
        return hasPermissions(this, Manifest.permission.CAMERA);
    }

    /**
     * 判断位置权限
     *
     * @return true-已允许,false-未允许
     */
    protected boolean hasLocationPermission() {
        // Both location permissions must be granted for true.
        return hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * 判断读取手机状态权限
     *
     * @return true-已允许,false-未允许
     */
    protected boolean hasPhoneStatePermission() {
        return hasPermissions(this, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 判断存储权限
     *
     * @return true-已允许,false-未允许
     */
    protected boolean hasStoragePermission() {
        return hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results from the settings dialog arrive here under the code passed to
        // showPermTipsDialog; nothing is done with them beyond the superclass call.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result must be granted. For storage or location requests, a denied second
        // permission counts as denied. An empty result array counts
        // as denied.
        if (allGranted(grantResults)) {
            onPermissionGranted(requestCode);
        } else {
            onPermissionDenied(requestCode);
        }
    }

    private static boolean allGranted(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    protected void onPermissionGranted(int requestCode) {
        // RC_CAMERA_PERM and unknown codes match no case and are ignored; onPermissionDenied
        // treats them the same way.
        switch (requestCode) {
            case RC_STORAGE_PERM:
                onStoragePermGranted();
                break;
            case RC_PHONE_STATE_PERM:
                onPhoneStatePermGranted();
                break;
            case RC_LOCATION_PERM:
                onLoccationPermGranted();
                break;
        }
    }

    protected void onPermissionDenied(int requestCode) {
        switch (requestCode) {
            case RC_STORAGE_PERM:
                onStoragePermDenied();
                break;
            case RC_PHONE_STATE_PERM:
                onPhoneStatePermDenied();
                break;
            case RC_LOCATION_PERM:
                onLocationPermDenied();
                break;
        }
    }

    /**
     * These hooks do nothing by default; a subclass overrides only those for the permissions it
     * requests.
     */
    protected void onStoragePermGranted() {

    }

    protected void onStoragePermDenied() {

    }

    protected void onPhoneStatePermGranted() {

    }

    protected void onPhoneStatePermDenied() {

    }

    protected void onLoccationPermGranted() {

    }

    protected void onLocationPermDenied() {
    }

    /**
     * 请求SD卡写权限
     */
    public void requestStoragePermission() {
        // Both storage permissions are requested even when already granted, so the answer still
        // comes back through onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, RC_STORAGE_PERM);
    }

    /**
     * 请求手机状态权限
     */
    public void requestPhoneStatePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, RC_PHONE_STATE_PERM);
    }

    /**
     * 请求照相权限
     */
    public void requestCameraPermission() {
        // Unlike the other request methods, the camera is asked for only when not yet granted.
        if (!hasCamearPermission()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, RC_CAMERA_PERM);
        }
    }

    /**
     * 请求位置权限
     */
    public void requestLocationPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, RC_LOCATION_PERM);
    }

    /**
     * Show Permission Settings dialog
     *
     * @param rational
     * @param requestCode
     */
    public void showPermTipsDialog(String rational, int requestCode) {
        // The dialog explains the rationale, and its positive button opens the app settings
        // screen; the outcome returns to onActivityResult with requestCode.
        new AppSettingsDialog.Builder(this).setRationale(rational)
                .setTitle(getString(R.string.help))
                .setPositiveButton(getString(R.string.setting))
                .setNegativeButton(getString(R.string.cancel))
                .setRequestCode(requestCode)
                .build().show();
    }
}
