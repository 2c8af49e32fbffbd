package com.obrilor.remotecontrol.database;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * A greeting ("wish") video waiting to be uploaded to a TV, with its upload progress (0..100), so
 * an interrupted upload can resume (see GreetingCardConfigManager).
 */
@Entity
public class SmallVideoInfo {

    public enum VideoType {
        /** recorded in the app */
        RECORD,
        /** picked from the gallery by file path */
        IMPORT,
        /** picked from the gallery on Android Q and later, read through its media Uri */
        IMPORT_Q
    }

    /**
     * Stores the video type by its name in the VIDEO_TYPE column.
     */
    public static class VideoTypeConverter implements PropertyConverter<VideoType, String> {
        @Override
        public VideoType convertToEntityProperty(String databaseValue) {
            return databaseValue == null ? null : VideoType.valueOf(databaseValue);
        }

        @Override
        public String convertToDatabaseValue(VideoType entityProperty) {
            return entityProperty == null ? null : entityProperty.name();
        }
    }

    @Id(autoincrement = true)
    private Long id;
    private String user;
    private String mac;
    private String videoPath;
    private float progress;
    private boolean saved;
    @Convert(converter = VideoTypeConverter.class, columnType = String.class)
    private VideoType videoType;
    private int frameRate;
    private String tvId;
    private long totalLen;
    private String videoName;

    public SmallVideoInfo(Long id, String user, String mac, String videoPath, float progress, boolean saved,
                          VideoType videoType, int frameRate, String tvId, long totalLen, String videoName) {
        this.id = id;
        this.user = user;
        this.mac = mac;
        this.videoPath = videoPath;
        this.progress = progress;
        this.saved = saved;
        this.videoType = videoType;
        this.frameRate = frameRate;
        this.tvId = tvId;
        this.totalLen = totalLen;
        this.videoName = videoName;
    }

    public SmallVideoInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public VideoType getVideoType() {
        return videoType;
    }

    public void setVideoType(VideoType videoType) {
        this.videoType = videoType;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public String getTvId() {
        return tvId;
    }

    public void setTvId(String tvId) {
        this.tvId = tvId;
    }

    public long getTotalLen() {
        return totalLen;
    }

    public void setTotalLen(long totalLen) {
        this.totalLen = totalLen;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }
}
