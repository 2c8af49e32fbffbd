/*
 * Result of a phone-binding call: the AccountBaseResponse fields plus a BindPhoneEntity payload.
 * That payload holds the bound phone, the TV details, two time strings and two URL strings.
 * UnbindPhoneResponse reuses the same nested entity for its own data.
 */
package com.obrilor.remotecontrol.api.response;

import com.obrilor.remotecontrol.model.TvInfoEntity;

public class BindPhoneResponse extends AccountBaseResponse {
    private static final long serialVersionUID = 1675856220383650476L;
    private BindPhoneEntity data;

    public BindPhoneEntity getData() {
        return data;
    }

    public void setData(BindPhoneEntity data) {
        this.data = data;
    }

    public static class BindPhoneEntity{
        /**
         * endtime and validtime are kept as raw strings; nothing here parses them into times.
         */
        private String endtime;
        private String pageurl;
        private String phone;
        /**
         * Decoded as a nested TvInfoEntity object, and null when the response leaves it out.
         */
        private TvInfoEntity tvInfo;
        private String validtime;
        /**
         * pageurl and vipurl are stored as given, and nothing here checks them.
         */
        private String vipurl;

        public String getEndtime() {
            return endtime;
        }

        public String getPageurl() {
            return pageurl;
        }

        public String getPhone() {
            return phone;
        }

        public TvInfoEntity getTvInfo() {
            return tvInfo;
        }

        public String getValidtime() {
            return validtime;
        }

        public String getVipurl() {
            return vipurl;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public void setPageurl(String pageurl) {
            this.pageurl = pageurl;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setTvInfos(TvInfoEntity tvInfo) {
            this.tvInfo = tvInfo;
        }

        public void setValidtime(String validtime) {
            this.validtime = validtime;
        }

        public void setVipurl(String vipurl) {
            this.vipurl = vipurl;
        }
    }
}
