/*
 * Describes a TV collect action (operation way, video type, collect type, pay type, hp flag,
 * provider and content ids) and renders it as the tv_collect stat URL. The user id from DeviceInfo
 * is sent under the key floor.
 */
package com.obrilor.remotecontrol.stat;

import com.obrilor.remotecontrol.report.DeviceInfo;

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
        // floor holds the device user id read at construction, not a value passed by the caller.
        this.floor = DeviceInfo.getUserId();
    }

    @Override
    public String buildUrl() {
        String baseUrl = buildBaseUrl("http://stat.tvhelper.example/tv/tv_collect?");
        // Every parameter string carries its own trailing "&", so buildUrl appends them back to
        // back with no separators, and appmode and mac go out empty. spId and contentId are
        // appended without URL encoding.
        String floorParam = "floor="+this.floor+"&";
        String appModeParam = "appmode=&";
        String macParam = "mac=&";
        String operaWayParam = "opera_way="+this.operaWay+"&";
        String videoTypeParam = "video_type="+this.videoType+"&";
        String collectTypeParam = "collect_type="+this.collectType+"&";
        String payTypeParam = "pay_type="+this.payType+"&";
        String spIdParam = "sp_id="+this.spId+"&";
        String contentIdParam = "content_id="+this.contentId+"&";
        String isHpParam = "is_hp="+this.isHp+"&";
        StringBuilder url = new StringBuilder();
        url.append(baseUrl).append(floorParam).append(appModeParam).append(macParam).append(operaWayParam).append(videoTypeParam).append(collectTypeParam).append(payTypeParam).append(spIdParam).append(contentIdParam).append(isHpParam);
        return url.toString();
    }
}
