/*
 * A lazily created singleton wrapping the legacy android.hardware.Camera. The expected order is
 * initialize, which builds the config manager and both callbacks. Then openDriver opens the camera
 * and applies parameters, and startPreview begins. After that, requestPreviewFrame and
 * requestAutoFocus arm handlers that receive frames and focus results. stopPreview disarms them,
 * and close releases the camera and drops the helpers, so initialize must run again before reuse.
 * The framing rectangle set from outside is copied into the preview rectangle that crops every
 * luminance source.
 */
package com.obrilor.remotecontrol.tools.barcode.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

// 这个类主要的功能是管理相机的，封装了打开相机，开始预览，停止预览
// 设置预览数据的获取回调，自动聚焦等功能
public final class CameraManager {

    private static final String TAG = "c";// 日志tag
    static int sdkInt;// 系统api版本
    private static CameraManager instance;// 相机管理器实例,单例
    private Context context;// 上下文
    private CameraConfigManager configManager;// 相机配置管理器
    private Camera camera;// 相机
    private AutoFocusManager autoFocusCallback;// 自动聚焦管理器
    private Rect framingRect;// 扫码取景的方框
    private Rect framingRectInPreview;// 扫码取景时，预览界面对应位置是个矩形，这个就是那个矩形的区域
    private boolean previewing;// 相机预览状态标识
    private boolean oneShotPreview;// 是否使用单次预览回调
    private PreviewCallbackHandler previewCallback;// 预览数据的获取回调

    private CameraManager() {
    }

    public static CameraManager getInstance() {
        if (instance == null) {
            // 加入双重校验锁检查，单例
            synchronized (CameraManager.class) {
                if (instance == null) {
                    instance = new CameraManager();
                }
            }
        }
        return instance;
    }

    // 根据传进来的宽和高来返回一个不完整的亮度坐标来源
    public LuminanceSource buildLuminanceSource(int width, int height) {
        // Returns null before initialize or after close, because the config manager is null then.
        if (configManager == null)
            return null;
        Rect rect = getFramingRectInPreview();// 获取预览时的方框
        int previewFormat = configManager.getPreviewFormat();// 获取预览界面数据的格式
        String previewFormatString = configManager.getPreviewFormatString();// 获取预览数据的字符串格式
        // NV16, NV21 and "yuv420p" all give the same crop of the preview rectangle; any other
        // format throws.
        if (previewFormat == ImageFormat.NV16 || previewFormat == ImageFormat.NV21) {
            // 如果是预览界面的图像格式是NV16或者是NV21的话
            return new LuminanceSource(width, height, rect.left, rect.top, rect.width(), rect.height());
        } else {
            if ("yuv420p".equals(previewFormatString)) {
                // 如果是预览界面的图像格式是yuv420p的话
                return new LuminanceSource(width, height, rect.left, rect.top, rect.width(), rect.height());
            } else {
                // 否则抛出异常
                throw new IllegalArgumentException("Unsupported picture format: " + previewFormat + '/' + previewFormatString);
            }
        }
    }

    // 根据传进来的数据和宽以及高，自定义格式返回一个不完整的亮度坐标来源
    public LuminanceSource buildLuminanceSourceFromData(byte[] data, int width, int height) {
        // A null frame also yields null rather than an exception.
        if (configManager == null || data == null)
            return null;
        Rect rect = getFramingRectInPreview();// 获取预览时的方框
        int previewFormat = configManager.getPreviewFormat();// 获取预览界面数据的格式
        String previewFormatString = configManager.getPreviewFormatString();// 获取预览数据的字符串格式
        if (previewFormat == ImageFormat.NV16 || previewFormat == ImageFormat.NV21) {
            // 如果是预览界面的图像格式是NV16或者是NV21的话
            return new LuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height());
        } else {
            if ("yuv420p".equals(previewFormatString)) {
                // 如果是预览界面的图像格式是yuv420p的话
                return new LuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height());
            } else {
                // 否则抛出异常
                throw new IllegalArgumentException("Unsupported picture format: " + previewFormat + '/' + previewFormatString);
            }
        }
    }

    // 释放相机
    public void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    // 打开相机
    public Camera openCamera() {
        if (camera == null) {
            try {
                // If opening fails, the exception is only printed and the field stays null;
                // openDriver turns that null into an IOException.
                camera = Camera.open();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return camera;
    }

    // 获取相机配置管理器中的相机大小
    public Point getCameraResolution() {
        return configManager == null ? null : configManager.getCameraResolution();
    }

    public Camera getCamera() {
        return camera;
    }

    // 获取上下文
    public Context getContext() {
        return context;
    }

    // 获取取景框的值
    public Rect getFramingRect() {
        return framingRect;
    }

    // 获取预览时扫码取景时，预览界面对应位置的矩形
    public Rect getFramingRectInPreview() {
        // The copy is made on the first call and then kept, so setFramingRect calls after that do
        // not change the preview rectangle.
        if (framingRectInPreview == null)
            framingRectInPreview = new Rect(getFramingRect());
        return framingRectInPreview;
    }

    public void initialize(Context context) {
        this.context = context;
        // 获取相机配置管理器
        configManager = new CameraConfigManager(context);
        try {
            // 获取系统api版本
            sdkInt = Integer.parseInt(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            // A version string that cannot be parsed counts as a very new API level, which is
            // above CUPCAKE and selects one-shot callbacks.
            sdkInt = 10000;
        }
        // 如果系统api版本大于三的话，设置为true
        oneShotPreview = sdkInt > Build.VERSION_CODES.CUPCAKE;
        // 预览数据的获取回调
        previewCallback = new PreviewCallbackHandler(configManager, oneShotPreview);
        autoFocusCallback = new AutoFocusManager();
    }

    public boolean isPreviewing() {
        return previewing;
    }

    // 释放相机和回调，关闭引用
    public void close() {
        // Releasing first also resets previewing, so the null checks in stopPreview and the
        // request methods turn later calls into no-ops.
        releaseCamera();
        if (configManager != null) {
            configManager = null;
        }
        if (previewCallback != null) {
            previewCallback = null;
        }
        if (autoFocusCallback != null) {
            autoFocusCallback = null;
        }
        if (context != null) {
            context = null;
        }
    }

    // 初始化打开相机界面
    public void openDriver(SurfaceHolder holder) throws IOException {
        // 先打开相机或新建相机实例
        Camera theCamera = openCamera();
        // 如果相机或新建相机实例为空的话
        if (theCamera == null)
            // 那么就抛出IOException
            throw new IOException();
        try {
            // 如果相机或者新建相机实例不为空的话，那么设置预览界面
            theCamera.setPreviewDisplay(holder);
            // Parameters are applied only after initialize; otherwise the camera is opened with
            // its defaults.
            if (configManager != null) {
                // 如果相机配置管理器不为空的话
                // 根据相机参数初始化配置
                configManager.initFromCameraParameters(theCamera);
                // 设置相机参数
                configManager.setDesiredCameraParameters(theCamera);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The camera stays held in the field after this failure, so releaseCamera or close is
            // still needed.
            throw e;
        }
    }

    // 请求自动聚焦，这一步是在开启了预览后开启的
    public void requestAutoFocus(Handler autoFocusHandler, int autoFocusMessage) {
        // 如果相机或者预览状态没开启的话
        if (camera == null || !previewing)
            // 直接返回
            return;
        // 如果自动聚焦管理器为空的话
        if (autoFocusCallback == null)
            // 直接返回
            return;
        // 如果相机、预览、自动聚焦管理器都没问题的话，
        // 那么设置自动聚焦管理器监听处理器，和消息
        autoFocusCallback.setHandler(autoFocusHandler, autoFocusMessage);
        try {
            // 某些相机不支持自动聚焦,这里需要try避免出现崩溃
            camera.autoFocus(autoFocusCallback);
        } catch (Exception e) {
            // 输出堆栈信息
            e.printStackTrace();
        }
    }

    // 从相机驱动程序请求一个预览帧
    public void requestPreviewFrame(Handler handler, int message) {
        // 如果相机或者预览状态没开启的话
        if (camera == null || !previewing)
            // 直接返回
            return;
        // 如果预览数据的获取回调为空
        if (previewCallback == null)
            // 直接返回
            return;
        // 如果相机、预览、预览数据的获取回调都没问题的话，那么设置预览回调监听处理器，和消息
        previewCallback.setHandler(handler, message);
        // 如果系统api版本大于3
        if (oneShotPreview)
            // 那么给相机设置一个只回调一帧的预览回调
            camera.setOneShotPreviewCallback(previewCallback);
        else
            // 否则给相机设置一个持续的预览回调
            camera.setPreviewCallback(previewCallback);
    }

    // 设置取景框的值
    public void setFramingRect(Rect framingRect) {
        this.framingRect = framingRect;
    }

    // 开始预览
    public void startPreview() {
        try {
            // 如果相机实例不为空并且相机状态是没有开启预览的话
            if (camera != null && !previewing) {
                // 开始相机预览
                camera.startPreview();
                // 设置相机预览状态为true
                previewing = true;
            }
        } catch (Exception e) {
            // 捕捉堆栈信息
            e.printStackTrace();
        }
    }

    // 停止预览
    public void stopPreview() {
        // 如果相机实例不为空并且相机状态是已经开启预览的话，
        // 以及预览数据的获取回调和自动聚焦实例都不为空的话
        if (camera != null && previewing && previewCallback != null
                && autoFocusCallback != null) {
            // 如果没有使用单次预览回调
            if (!oneShotPreview)
                // 那么清除相机的预览回调
                camera.setPreviewCallback(null);
            // 停止预览
            camera.stopPreview();
            // 设置预览回调监听处理器，和消息为空和零
            previewCallback.setHandler(null, 0);
            // 设置自动聚焦管理器监听处理器，和消息为空和零
            autoFocusCallback.setHandler(null, 0);
            // 设置相机预览状态为false
            previewing = false;
        }
    }
}
