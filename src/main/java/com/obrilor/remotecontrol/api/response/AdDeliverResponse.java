package com.obrilor.remotecontrol.api.response;

import java.io.Serializable;
import java.util.List;

/**
 * Ads delivered for the splash screen.
 */
public class AdDeliverResponse {
    private List<AdInfo> ad_list;

    public List<AdInfo> getAd_list() {
        return ad_list;
    }

    public void setAd_list(List<AdInfo> ad_list) {
        this.ad_list = ad_list;
    }

    /**
     * One ad: its image (material, checksum), show time in seconds, valid window in ms, link and
     * how to open it.
     */
    public static class AdInfo implements Serializable {
        private String material;
        private String format;
        private String checksum;
        private String link;
        private String open_type;
        private long time;
        private long startDate;
        private long endDate;
        private Monitor monitor;

        public String getChecksum() {
            return checksum;
        }

        public long getEndDate() {
            return endDate;
        }

        public String getFormat() {
            return format;
        }

        public String getLink() {
            return link;
        }

        public String getMaterial() {
            return material;
        }

        public Monitor getMonitor() {
            return monitor;
        }

        public String getOpen_type() {
            return open_type;
        }

        public long getStartDate() {
            return startDate;
        }

        public long getTime() {
            return time;
        }

        public void setChecksum(String checksum) {
            this.checksum = checksum;
        }

        public void setEndDate(long endDate) {
            this.endDate = endDate;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setMaterial(String material) {
            this.material = material;
        }

        public void setMonitor(Monitor monitor) {
            this.monitor = monitor;
        }

        public void setOpen_type(String open_type) {
            this.open_type = open_type;
        }

        public void setStartDate(long startDate) {
            this.startDate = startDate;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }

    /**
     * Report URLs for showing and clicking the ad.
     */
    public static class Monitor implements Serializable {
        private List<AdView> view;
        private List<AdView> click;

        public List<AdView> getClick() {
            return click;
        }

        public List<AdView> getView() {
            return view;
        }

        public void setClick(List<AdView> click) {
            this.click = click;
        }

        public void setView(List<AdView> view) {
            this.view = view;
        }
    }

    /**
     * A report URL sent at second point of the show; a negative point means at the end.
     */
    public static class AdView implements Serializable {
        private long point;
        private String url;

        public long getPoint() {
            return point;
        }

        public String getUrl() {
            return url;
        }

        public void setPoint(long point) {
            this.point = point;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
