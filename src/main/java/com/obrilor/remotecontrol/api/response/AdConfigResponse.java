/*
 * Holds three text values from an ad configuration response. It extends BaseResponseInfo, so its
 * getResponseInfo factory can build it from JSON, and ConfigService.getAdConfig returns it.
 */
package com.obrilor.remotecontrol.api.response;

public class AdConfigResponse extends BaseResponseInfo {

    private String ape_fzs_lp;
    /**
     * Stored as a String, so a caller that needs a number must parse it and handle text that is
     * missing or not numeric.
     */
    private String deliver_timeout;
    private String mats_url;


    public String getApe_fzs_lp() {
        return ape_fzs_lp;
    }

    public String getDeliver_timeout() {
        return deliver_timeout;
    }

    public String getMats_url() {
        return mats_url;
    }

    public void setApe_fzs_lp(String ape_fzs_lp) {
        this.ape_fzs_lp = ape_fzs_lp;
    }

    public void setDeliver_timeout(String deliver_timeout) {
        this.deliver_timeout = deliver_timeout;
    }

    public void setMats_url(String mats_url) {
        this.mats_url = mats_url;
    }
}
