/*
 * Reports a playback action after the common parameters. It sends the user id, a fixed app mode,
 * the connected device MAC, play type, topic, video, episode, media, success state, play time,
 * operation type and video class. The constructor captures most values and encodes the MAC. The
 * video class is supplied separately through setVideoClass before the URL is built.
 */
package com.obrilor.remotecontrol.stat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.obrilor.remotecontrol.report.DeviceInfo;

public class PlayReport extends StatBase {
    private String encodedMac;
    private int operType;
    private int playType;
    private String topicId;
    private int videoId;
    private String mediaId;
    private String videoClass;
    private String episodeId;
    private int state;
    private String floorUserId;
    
    public PlayReport(String connectDevMac, int oper_type, int play_type, String topic_id
            , int videoid, String mediaid, String episodeid, int ok, int time) {
        
        this.operType = oper_type;
        this.playType = play_type;
        this.topicId = topic_id;
        this.videoId = videoid;
        this.mediaId = mediaid;
        this.episodeId = episodeid;
        // Episode ids "null" (in any case), "-1" and null are reported as an empty value, so
        // diversity_id is sent blank for them.
        if ("null".equalsIgnoreCase(episodeid) || "-1".equalsIgnoreCase(episodeId) || episodeId == null)
            episodeId = "";
        this.encodedMac = "";
        try {
            // The encoded MAC stays empty if encoding fails.
            encodedMac = URLEncoder.encode(connectDevMac , "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        this.state = ok;
        // floor is filled with the account user id read at construction.
        this.floorUserId = DeviceInfo.getUserId();
        setFuncTime(time);
        
    }
    
    @Override
    public String buildUrl() {
        String api = "http://stat.example/tv/helper_play?";
        StringBuilder sb = new StringBuilder(buildBaseUrl(api));
        // appmode is always mobile, and opera_way carries operType. If setVideoClass was never
        // called, videoClass is null and string concatenation writes the text null.
        sb.append("floor=" + floorUserId + "&")
          .append("appmode=" + "mobile" + "&")
          .append("mac=" + this.encodedMac +"&")
          .append("play_type=" + this.playType + "&")
          .append("sp_id=" + this.topicId + "&")
          .append("video=" + this.videoId + "&")
          .append("diversity_id=" + this.episodeId + "&")
          .append("content_id=" + this.mediaId + "&")
          .append("ok=" + this.state + "&")
          .append("stime=" + getFuncTime() + "&")
          .append("opera_way=" + this.operType + "&")
          .append("video_class=" + this.videoClass + "&");
        return sb.toString();
    }
    /**
     * URL-encodes the class before storing it, so buildUrl can append it directly.
     */
    public void setVideoClass(String video_class) {
        try {
            videoClass = URLEncoder.encode(video_class , "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
