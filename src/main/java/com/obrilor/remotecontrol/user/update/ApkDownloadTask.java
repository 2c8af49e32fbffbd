/*
 * Makes sure a verified APK exists at filePath. It reuses the final file or a temp file named
 * parentDir plus "tmp" when its MD5 matches; otherwise it deletes both and downloads into the temp
 * file, publishing progress as a percentage. It then renames the temp file to filePath and checks
 * the MD5 again. The result is true only when the final file's MD5 verifies; the execute
 * parameters are not read.
 */
package com.obrilor.remotecontrol.user.update;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ApkDownloadTask extends AsyncTask<String, Integer, Boolean> {
    private static final int CONNECT_TIMEOUT = 10000;//连接超时
    private static final int READ_TIMEOUT = 15000;//读取超时

    private String filePath;//存放位置
    private String parentDir;
    private String downloadUrl;//下载链接地址，
    private String md5;//此apk的md5

    public ApkDownloadTask(String parentDir, String filePath, final String downloadUrl,
                            final String md5) {
        this.parentDir = parentDir;
        this.filePath = filePath;
        this.downloadUrl = downloadUrl;
        this.md5 = md5;
    }


    //下载
    private Boolean downloadTo(File tmpFile) {
        URL url;
        URLConnection urlConnection = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;

        int currentSize = 0;
        int totalSize;
        try {
            url = new URL(downloadUrl);
            //连接地址
            urlConnection = url.openConnection();
            //设置连接超时
            urlConnection.setConnectTimeout(CONNECT_TIMEOUT);
            //设置读取超时
            urlConnection.setReadTimeout(READ_TIMEOUT);
            //是否输入流
            urlConnection.setDoInput(true);
            //连接
            urlConnection.connect();

            inputStream = urlConnection.getInputStream();
            totalSize = urlConnection.getContentLength();

            // A missing stream or an unknown or zero content length (getContentLength gives -1
            // when unknown) ends with false before any temp file is created, since progress needs
            // the total size.
            if (inputStream != null && totalSize > 0) {
                outputStream = new FileOutputStream(tmpFile);
            } else {
                return Boolean.FALSE;
            }

            byte[] buf = new byte[4096];

            while (true) {
                int numread = inputStream.read(buf);
                // Cancellation is checked once per 4096-byte chunk; a partial temp file left
                // behind fails its MD5 check on the next run and is deleted then.
                if (numread == -1 || this.isCancelled()) {
                    break;
                }

                currentSize += numread;
                outputStream.write(buf, 0, numread);

                // Example: 2048 of 4096 bytes read gives 0.5 * 100, published as 50.
                this.publishProgress((int) ((double) ((float) currentSize / totalSize) * 100.0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed whether the loop ended normally or threw.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.getMessage();
            }
        }

        //已经被取消，返回false
        if (this.isCancelled()) {
            // A cancelled task reports false and never renames its partial file.
            return Boolean.FALSE;
        }

        //尝试将此文件移动到指定目录，命名apk
        if (renameToTarget(tmpFile)) {
            //重命名成功，再次检测md5
            return CommonUtils.verifyFileMd5(this.filePath, this.md5);
        }
        return Boolean.FALSE;
    }

    //尝试将临时文件重命名到目标位置
    private boolean renameToTarget(File tmpFile) {
        // File.renameTo reports failure by returning false rather than by throwing.
        return tmpFile.renameTo(new File(this.filePath));
    }

    @Override
    protected Boolean doInBackground(String... params) {
        //临时文件
        String tmpPath = this.parentDir + "tmp";
        //首先检查最终文件是否存在，且相应得md5是否对的上，如果对的话，则直接返回true
        if (CommonUtils.verifyFileMd5(filePath, md5)) {
            return Boolean.TRUE;
        }

        //临时文件存在，且md5校验无误，那么将此文件重命名成功就是最终文件apk，返回true
        if (CommonUtils.verifyFileMd5(tmpPath, md5) && renameToTarget(new File(tmpPath))) {
            return Boolean.TRUE;
        }

        //临时文件不存在，或者md5有误，或无法被重命名，那么删除之
        FileUtils.deleteFile(tmpPath);
        FileUtils.deleteFile(filePath);

        //需要进行下载，以生成临时文件
        if (TextUtils.isEmpty(downloadUrl)) {
            return Boolean.FALSE;
        }

        return downloadTo(new File(tmpPath));
    }
}
