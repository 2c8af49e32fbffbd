/*
 * Collects a wish video upload report through setters and renders it as the wish_video stat URL.
 * loadVideoInfo can optionally fill in the resolution, bitrate and size from a local file. Unlike
 * the other stat classes, it keeps its own user id field and overrides getUserId and setUserId. It
 * also defers URL encoding of the target MAC and error text to buildUrl.
 */
package com.obrilor.remotecontrol.stat;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import com.obrilor.remotecontrol.FunApplication;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WishVideoStat extends StatBase {

    private int operaId;
    private int videoType;
    private String videoSt = "";
    private long size;
    private String videoRatio = "";
    private int operaType;
    private String fps = "";
    private String userId9 = "";
    private String toMac = "";
    private int status;
    private String err = "";

    @Override
    public String buildUrl() {
        StringBuilder s = new StringBuilder();
        s.append(buildBaseUrl("http://stat.tvhelper.example/tv/wish_video?"));
        // Encoding overwrites toMac and err in place, so after buildUrl the getters return encoded
        // text. A second call encodes again, so a space becomes "+" and then "%2B".
        try {
            toMac = (URLEncoder.encode(toMac, "utf-8"));
            err = (URLEncoder.encode(err, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            // Only err is cleared on failure; toMac keeps whatever value it held when the
            // exception was thrown.
            err = "";
            e.printStackTrace();
        }
        s.append("opera_id=" + operaId + "&");
        s.append("video_type=" + videoType + "&");
        // videoSt, videoRatio and fps are sent as stored, without encoding. After loadVideoInfo
        // they hold the bitrate, "width*height" and an empty string.
        s.append("video_st=" + videoSt + "&");
        s.append("size=" + size + "&");
        s.append("opera_type=" + operaType + "&");
        s.append("video_ratio=" + videoRatio + "&");
        s.append("fps=" + fps + "&");
        // The userid value comes from userId9, which starts empty and changes only through
        // setUserId.
        s.append("userid=" + userId9 + "&");
        s.append("to_mac=" + toMac + "&");
        s.append("status=" + status + "&");
        s.append("err=" + err + "&");
        return s.toString();

    }

    public String getErr() {
        return err;
    }

    public String getFps() {
        return fps;
    }

    public int getOperaId() {
        return operaId;
    }

    public int getOperaType() {
        return operaType;
    }

    public long getSize() {
        return size;
    }

    public int getStatus() {
        return status;
    }

    public String getToMac() {
        return toMac;
    }

    public String getVideoRatio() {
        return videoRatio;
    }

    public String getVideoSt() {
        return videoSt;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setErr(String err) {
        this.err = err;
    }

    public void setFps(String fps) {
        this.fps = fps;
    }

    public void setOperaId(int operaId) {
        this.operaId = operaId;
    }

    public void setOperaType(int operaType) {
        this.operaType = operaType;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToMac(String toMac) {
        this.toMac = toMac;
    }

    public void loadVideoInfo(String videoPath) {
        // An empty or null path leaves every field untouched.
        if (!TextUtils.isEmpty(videoPath)) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                File file = new File(videoPath);
                Uri uri = Uri.fromFile(file);
                retriever.setDataSource(FunApplication.getContext(), uri);
                String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String bitRate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                // The metadata values are strings, so a 1920 by 1080 video gives "1920*1080".
                setVideoRatio(width + "*" + height);
                setVideoSt(bitRate);
                setFps("");
                // size in KB
                setSize(file.length() / 1024);
            } catch (Exception e) {
                // Any failure stops at the step that threw. Setters that already ran keep their
                // new values, and later fields stay as before.
                e.printStackTrace();
            } finally {
                try {
                    // release frees the retriever on every path. Its own failure is only logged,
                    // so it cannot replace an exception from the try block.
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setVideoRatio(String videoRatio) {
        this.videoRatio = videoRatio;
    }

    public void setVideoSt(String videoSt) {
        this.videoSt = videoSt;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    /**
     * Returns userId9, the value buildUrl sends as userid.
     */
    @Override
    public String getUserId() {
        return userId9;
    }

    /**
     * Sets userId9, which buildUrl sends as userid.
     */
    @Override
    public void setUserId(String userId) {
        this.userId9 = userId;
    }
}
