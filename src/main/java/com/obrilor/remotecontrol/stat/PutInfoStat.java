/*
 * Holds a put-info report (operation id, type, content id, status, error) and renders it as the
 * put_info stat URL. The getters and setters let callers read or change fields between
 * construction and buildUrl.
 */
package com.obrilor.remotecontrol.stat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PutInfoStat extends StatBase {


    private int operaId;
    private int operaType;
    private int status;
    private String contentId;
    private String err = "";


    public PutInfoStat(int opera_id, int opera_type, String content_id, int status, String err) {
        this.operaId = opera_id;
        this.operaType = opera_type;
        this.status = status;
        // Reset to empty so err stays non-null if encoding throws. The err argument must be
        // non-null.
        this.err = "";
        try {
            this.err = (URLEncoder.encode(err, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        this.contentId = content_id;
    }

    @Override
    public String buildUrl() {
        StringBuilder s = new StringBuilder();
        s.append(buildBaseUrl("http://stat.tvhelper.example/tv/put_info?"));
        s.append("opera_id=" + operaId + "&");
        s.append("opera_type=" + operaType + "&");
        // contentId is sent as stored, without encoding.
        s.append("content_id=" + contentId + "&");
        s.append("status=" + status + "&");
        s.append("err=" + err + "&");
        return s.toString();
    }

    public String getContentId() {
        return contentId;
    }

    public String getErr() {
        return err;
    }

    public int getOperaId() {
        return operaId;
    }

    public int getOperaType() {
        return operaType;
    }

    public int getStatus() {
        return status;
    }


    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * Stores the value as given. Unlike the constructor, it does not URL-encode, so a caller
     * passing text with spaces or "&" must encode it first.
     */
    public void setErr(String err) {
        this.err = err;
    }

    public void setOperaId(int operaId) {
        this.operaId = operaId;
    }

    public void setOperaType(int operaType) {
        this.operaType = operaType;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
