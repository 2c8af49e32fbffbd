/*
 * Builds the query URL for an app click report. A constructor captures the mode, source,
 * operation, video id, result flag, URL-encoded error text and the device user id, and buildUrl
 * later joins them after the prefix from buildBaseUrl. The two constructors differ in how the
 * source is given. The text form stores -1 in source so that buildUrl sends sourceText instead.
 */
package com.obrilor.remotecontrol.stat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.obrilor.remotecontrol.report.DeviceInfo;

public class AppClickStat extends StatBase {

    private int modeType;
    private int source;
    private String sourceText;
    private int operType;
    private String videoId;
    private String userId11;
    private int ok;
    private String err;
    /**
     * err must be non-null, because URLEncoder.encode rejects null. Encoding turns "bad id&x" into
     * "bad+id%26x", so the text cannot split the query. An int source of -1 would later select the
     * text branch with sourceText never set.
     */
    public AppClickStat(int mode_type, int source, int oper_type, String video_id, int ok,
                        String err) {
        this.modeType = mode_type;
        this.source = source;
        this.operType = oper_type;
        this.videoId = video_id;
        this.ok = ok;
        this.err = err;
        try {
            this.err = URLEncoder.encode(this.err, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        userId11 = DeviceInfo.getUserId();
    }

    public AppClickStat(int mode_type, String source, int oper_type, String video_id, int ok,
                        String err) {
        this.modeType = mode_type;
        // -1 marks that the text source is reported
        this.source = -1;
        this.operType = oper_type;
        this.videoId = video_id;
        this.ok = ok;
        this.err = err;
        sourceText = source;
        try {
            this.err = URLEncoder.encode(this.err, "utf-8");
            sourceText = URLEncoder.encode(sourceText, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        userId11 = DeviceInfo.getUserId();
    }

    @Override
    public String buildUrl() {
        StringBuilder s = new StringBuilder();
        s.append(buildBaseUrl("http://stat.tvhelper.example/tv/helper_appclick?"));
        s.append("userid=" + userId11 + "&");
        s.append("mode_type=" + modeType + "&");
        if (source == -1) {
            s.append("souce=" + sourceText + "&");
        } else {
            s.append("souce=" + source + "&");
        }
        s.append("oper_type=" + operType + "&");
        s.append("video_id=" + videoId + "&");
        s.append("ok=" + ok + "&");
        s.append("err=" + err + "&");
        return s.toString();
    }

}
