/*
 * Holds the data for one video-call session and carries it across processes as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel handle the same nine fields in the same order. Width
 * and height are never parcelled; they are rebuilt from the resolution string by setResolution
 * when read back.
 */
package com.obrilor.remotecontrol.videocall.aidl;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.obrilor.remotecontrol.videocall.VideoCallConstants;

public class VideoCallSession implements Parcelable {

    private boolean success;
    private String resolution, userId, tvId, phone, mac, phoneResolution;
    private String sessionId, url;
    /**
     * Set only by setResolution, so they change only when a resolution string is split.
     */
    private String width, height;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUrl() {
        return url;
    }

    public String getMac() {
        return mac;
    }

    public String getHeight() {
        return height;
    }

    public String getWidth() {
        return width;
    }

    public String getResolution() {
        return resolution;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneResolution() {
        return phoneResolution;
    }

    public String getSessionId() {
        // A null session id comes back as an empty string; all other getters return fields as
        // stored.
        return sessionId == null ? "" : sessionId;
    }

    public String getTvId() {
        return tvId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * Null or empty input becomes the default "1920*1080". A '*' after the first character splits
     * the text, e.g. "1280*720" gives width "1280" and height "720". With no '*', or one at index
     * 0, width and height keep their previous values.
     */
    public void setResolution(String resolution) {
        if (TextUtils.isEmpty(resolution)) {
            resolution = VideoCallConstants.DEFAULT_RESOLUTION;
        }
        this.resolution = resolution;
        final int index;
        if ((index = resolution.indexOf("*")) > 0) {
            width = this.resolution.substring(0, index);
            height = this.resolution.substring(index + 1);
        }
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneResolution(String phoneResolution) {
        this.phoneResolution = phoneResolution;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in createFromParcel exactly, or each
        // field reads the wrong value.
        dest.writeString(this.sessionId);
        dest.writeString(this.phone);
        dest.writeString(this.phoneResolution);
        dest.writeString(this.mac);
        dest.writeString(this.resolution);
        // Stored as one byte, 1 or 0; the reader treats only 1 as true.
        dest.writeByte((byte) (this.success ? 1 : 0));
        dest.writeString(this.tvId);
        dest.writeString(this.userId);
        dest.writeString(this.url);
    }

    public static final Parcelable.Creator<VideoCallSession> CREATOR = new Parcelable.Creator<VideoCallSession>() {
        public VideoCallSession createFromParcel(Parcel source) {
            final VideoCallSession session = new VideoCallSession();
            session.sessionId = source.readString();
            session.phone= source.readString();
            session.phoneResolution = source.readString();
            session.mac= source.readString();
            // Goes through setResolution so width and height are rebuilt, and a null resolution
            // becomes the default.
            session.setResolution(source.readString());
            session.success = source.readByte() == 1;
            session.tvId = source.readString();
            session.userId = source.readString();
            session.url = source.readString();
            return session;
        }

        public VideoCallSession[] newArray(int size) {
            return new VideoCallSession[size];
        }
    };

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTvId(String tvId) {
        this.tvId = tvId;
    }

}
