/*
 * Uploads log files to a server and builds the common request data for it. uploadLog sends a
 * multipart form through the Retrofit ConfigService, subscribing on the io scheduler and
 * delivering to the subscriber on the main thread. uploadFile instead streams one file as a single
 * multipart part over a raw HttpURLConnection and judges success from the retCode in the JSON
 * reply. Both sign the file name with CryptoUtils.md5Hex over the name plus a fixed suffix.
 * fillBaseRequest and appendCommonParams add app version, client id and device details to request
 * objects and URLs.
 */
package com.obrilor.remotecontrol.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obrilor.remotecontrol.api.AddressConst;
import com.obrilor.remotecontrol.api.RetrofitFactory;
import com.obrilor.remotecontrol.api.request.AccountBaseReq;
import com.obrilor.remotecontrol.api.request.MessageBaseReq;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.api.service.ConfigService;
import com.obrilor.remotecontrol.connect.AccountManager;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.json.JSONObject;

public class LogUploader {

  private static final String TAG = "n";
  public static final String LOG_UPLOAD_HOST = "logs-admin.example";
  /**
   * Multipart bodies separate boundaries and headers with CRLF.
   */
  private static String LINE_END = "\r\n";

  /**
   * Sets the fixed platform type and sid, the version name and the AccountManager client id on the
   * given object, and returns it; null in gives null out.
   */
  public static AccountBaseReq fillBaseRequest(Context context, AccountBaseReq accountBaseReq) {
    if (accountBaseReq == null) {
      return null;
    }
    String version = CommonUtils.getVersionName(context);
    String imei = AccountManager.getInstance().getClientId();
    accountBaseReq.setPlat_type("tvapp_mobile");
    accountBaseReq.setVersion(version);
    accountBaseReq.setCid(imei);
    accountBaseReq.setSid("tvapp");
    return accountBaseReq;
  }

  /**
   * Makes the URL ready for more parameters by adding "?" when there is no query, or "&" when the
   * query does not already end with one. Device parameters are then appended: "a/b" becomes
   * "a/b?os=android&screen=1080*1920&...", and "a?k=1" becomes "a?k=1&os=android&...".
   */
  public static String appendCommonParams(@NonNull Context context, String baseUrl) {
    if (TextUtils.isEmpty(baseUrl)) {
      return baseUrl;
    }
    // 判断是否有结尾符
    if (!baseUrl.contains("?")) {
      baseUrl += "?";
    } else {
      if (!baseUrl.endsWith("&")) {
        baseUrl += "&";
      }
    }
    String version = CommonUtils.getVersionName(context);// 版本号
    String osVersion = CommonUtils.getOsVersion();// 操作系统版本
    String brand = Build.BRAND;// 设备品牌
    String vendor = Build.MANUFACTURER;// 设备厂商
    String imei = CommonUtils.getImei(context);//imei
    String device = Build.DISPLAY;// 系统构建显示号
    String mac = CommonUtils.getWlanMacAddress();// WLAN Mac地址
    String model = Build.MODEL;// 设备型号
    int access = NetworkUtils2.getNetworkType(context);
    int w = CommonUtils.getScreenWidth(context);
    int h = CommonUtils.getScreenHeight(context);
    return baseUrl
        + "os=" + "android"//操作系统
        + "&screen=" + String.format(Locale.getDefault(), "%d*%d", w, h)//分辨率大小
        + "&ver=" + version//APP的版本号
        + "&make=" + vendor//设备厂商
        + "&brand=" + brand//设备品牌
        + "&dev=" + model//设备型号
        + "&osver=" + osVersion//操作系统版本
        + "&imei=" + imei//客户端唯一标识
        + "&aid=" + device
        + "&mac=" + mac//WLAN Mac地址
        + "&access=" + access;//网络状态
  }

  /**
   * Any Throwable from close is swallowed.
   */
  public static void closeQuietly(Closeable closeable) {
    try {
      if (closeable != null) {
        closeable.close();
      }
    } catch (Throwable e) {
      // silently
    }
  }

  /**
   * Copies in 4 KB chunks until read returns -1; neither stream is closed here.
   */
  public static void copyStream(InputStream is, OutputStream os) throws IOException {
    final int BUFFER_SIZE = 4 * 1024;
    byte[] buffer = new byte[BUFFER_SIZE];
    int byteCount;
    while ((byteCount = is.read(buffer, 0, BUFFER_SIZE)) >= 0) {
      os.write(buffer, 0, byteCount);
    }
  }

  public static void disconnectQuietly(HttpURLConnection conn) {
    try {
      if (conn != null) {
        conn.disconnect();
      }
    } catch (Throwable e) {
      // silently
    }
  }

  public static void checkUploadArgs(String filePath, String fileName, String urlStr)
      throws IOException {
    if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(urlStr)) {
      throw new IllegalArgumentException();
    }
    if (TextUtils.isEmpty(fileName)) {
      fileName = new File(filePath).getName();
    }
  }

  /**
   * Reads and parses the body only for HTTP 200; any other status, read error or invalid JSON
   * gives null. The bytes are decoded with the default charset.
   */
  private static JSONObject parseJsonResponse(HttpURLConnection conn) {
    JSONObject result = null;
    try {
      int httpCode = conn.getResponseCode();
      System.out.println(System.currentTimeMillis());
      System.out.println("ret:" + httpCode);
      if (httpCode == HttpURLConnection.HTTP_OK) {
        InputStream in = conn.getInputStream();
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int count = -1;
        while ((count = in.read(buffer)) >= 0) {
          data.write(buffer, 0, count);
        }
        String json = data.toString();
        System.out.println("result:" + json);
        System.out.println(System.currentTimeMillis());
        result = new JSONObject(json);
      }
    } catch (Exception e) {
      // return null
    }
    return result;
  }

  /**
   * Success needs a parsed body whose retCode is 200; a missing retCode reads as -1, which gives
   * false.
   */
  private static boolean isUploadSuccess(HttpURLConnection conn) {
    final String RET_CODE = "retCode";
    final int SUCCESS_CODE = 200;
    JSONObject result = parseJsonResponse(conn);
    return (result != null && result.optInt(RET_CODE, -1) == SUCCESS_CODE);
  }

  /**
   * Runs one uploadFile call and prints the elapsed milliseconds.
   */
  public static void main(String[] args) {
    try {
      long time = System.currentTimeMillis();

      System.out.println("start:" + time);
      uploadFile("E:/Download/apache-ant-1.9.4-bin.zip", "test.zip",
          "http://" + LOG_UPLOAD_HOST + "/api/v1/log-upload");

      System.out.println("end:" + (System.currentTimeMillis() - time));
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns the Subscription so the caller can unsubscribe; the file name and its signature are
   * passed as arguments to the service call, alongside the form fields from MessageBaseReq.
   */
  public static rx.Subscription uploadLog(Context context, @NonNull File localFile,
      rx.Subscriber<BaseMessageResponse<Void>> subscriber) {
    String sign = CryptoUtils.md5Hex(localFile.getName() + "<log-upload-salt>");
    // 公共参数
    MessageBaseReq baseReq = new MessageBaseReq(CommonUtils.getVersionName(context));
    MultipartBody requestBody = new MultipartBody.Builder()
        .setType(MultipartBody.FORM)
        .addFormDataPart("plat_type", baseReq.getPlat_type())
        .addFormDataPart("version", baseReq.getVersion())
        .addFormDataPart("sid", baseReq.getSid())
        .addFormDataPart("file", localFile.getName(), RequestBody.create(MediaType.get("multipart/form-data"), localFile))
        .build();
    return RetrofitFactory.getRxAdapter(AddressConst.getLogUploadUrl()).create(ConfigService.class)
        .uploadLog(localFile.getName(), sign, requestBody)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(subscriber);
  }

  /**
   * The body is the opening boundary line, the part header, the raw file bytes and the closing
   * boundary; the fileName argument is replaced by the file's own name.
   */
  public static boolean uploadFile(String filePath, String fileName, String uploadUrl)
      throws IOException {
    fileName = new File(filePath).getName();
    String boundary = "---" + System.currentTimeMillis() + "---";

    HttpURLConnection conn = null;
    InputStream is = null;
    try {
      conn = (HttpURLConnection) new URL(uploadUrl).openConnection();
      conn.addRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
      conn.addRequestProperty("Host", LOG_UPLOAD_HOST);
      conn.addRequestProperty("fn", fileName);
      conn.addRequestProperty("auth", CryptoUtils.md5Hex(fileName + "<log-upload-salt>"));
      conn.setDoOutput(true);

      String beginBoundary = "--" + boundary + LINE_END;
      String fileHeader =
          "Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"" + LINE_END
              + LINE_END;
      String fileTail = LINE_END + "--" + boundary + "--";
      byte[] beginBoundaryBytes = beginBoundary.getBytes();
      byte[] btFileHeader = fileHeader.getBytes();
      byte[] bTail = fileTail.getBytes();
      // The exact total length lets fixed-length streaming send the file without buffering it, so
      // it must equal the bytes written below; changing any header string changes this sum.
      long contentLength = beginBoundaryBytes.length + btFileHeader.length + bTail.length + new File(
          filePath).length();
      // setFixedLengthStreamingMode(long) exists from API 19, so older devices skip it.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        conn.setFixedLengthStreamingMode(contentLength);
      }

      // Headers and streaming mode must be set before connect, because a connected
      // HttpURLConnection rejects them.
      conn.connect();

      OutputStream os = conn.getOutputStream();
      os.write(beginBoundaryBytes);
      os.write(btFileHeader);
      is = new FileInputStream(filePath);
      System.out.println("start write:" + System.currentTimeMillis());
      copyStream(is, os);

      os.write(bTail);
      System.out.println("end write:" + System.currentTimeMillis());
      os.close();

      // The response is read only after the request body has been closed.
      return isUploadSuccess(conn);
    } finally {
      closeQuietly(is);
      disconnectQuietly(conn);
    }
  }
}
