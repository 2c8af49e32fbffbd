package com.obrilor.remotecontrol.database;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The last APK sent to a TV for install and not yet confirmed, one per TV mac (see TbasicManager).
 */
@Entity(nameInDb = "fs_apk_install")
public class FileRecord {
    @Id(autoincrement = true)
    private Long id;
    private String mac;
    private int fileType;
    private String fileName;
    private String filePath;
    private long fileLength;
    private String packageName;

    public FileRecord(Long id, String mac, int fileType, String fileName, String filePath, long fileLength,
                      String packageName) {
        this.id = id;
        this.mac = mac;
        this.fileType = fileType;
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileLength = fileLength;
        this.packageName = packageName;
    }

    public FileRecord() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
