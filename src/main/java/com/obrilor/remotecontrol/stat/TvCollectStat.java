package com.obrilor.remotecontrol.stat;

import com.obrilor.remotecontrol.report.DeviceInfo;

/**
 * Reports a TV collect action. spId and contentId are appended without URL encoding.
 */
public class TvCollectStat extends StatBase {

    private int operaWay;
    private int videoType;
    private String floor;
    private int collectType;
    private int payType;
    private String spId;
    private String contentId;
    private int isHp;

    public TvCollectStat(final int opera_way, final int video_type, final int collect_type, final int pay_type, final int is_hp, final String sp_id, final String content_id) {
        this.operaWay = opera_way;
        this.videoType = video_type;
        this.collectType = collect_type;
        this.payType = pay_type;
        this.spId = sp_id;
        this.contentId = content_id;
        this.isHp = is_hp;
        // floor is filled from DeviceInfo.getUserId() at construction time.
        this.floor = DeviceInfo.getUserId();
    }

    @Override
    public String buildUrl() {
        String s = buildBaseUrl("http://stat.tvhelper.example/tv/tv_collect?");
        String s1 = "floor="+this.floor+"&";
        // appmode and mac are always sent empty.
        String s2 = "appmode=&";
        String s3 = "mac=&";
        String s4 = "opera_way="+this.operaWay+"&";
        String s5 = "video_type="+this.videoType+"&";
        String s6 = "collect_type="+this.collectType+"&";
        String s7 = "pay_type="+this.payType+"&";
        String s8 = "sp_id="+this.spId+"&";
        String s9 = "content_id="+this.contentId+"&";
        String s10 = "is_hp="+this.isHp+"&";
        StringBuilder s11 = new StringBuilder();
        // Every piece ends in "&", so appending them in order gives the full query with a trailing
        // "&".
        s11.append(s).append(s1).append(s2).append(s3).append(s4).append(s5).append(s6).append(s7).append(s8).append(s9).append(s10);
        return s11.toString();
    }
}
