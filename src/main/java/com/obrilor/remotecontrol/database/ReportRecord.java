package com.obrilor.remotecontrol.database;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A stat report URL kept until the report server has answered it (see ReportManager.sendUrl).
 */
@Entity
public class ReportRecord {
    @Id(autoincrement = true)
    private Long id;
    private String reportUrl;

    public ReportRecord(Long id, String reportUrl) {
        this.id = id;
        this.reportUrl = reportUrl;
    }

    public ReportRecord() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }
}
