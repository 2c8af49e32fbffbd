/*
 * Builds the scan stat URL from a scan's state, operation source and focus flag, sent under the
 * short keys st, os and isa.
 */
package com.obrilor.remotecontrol.stat;

public class ScanStat extends StatBase {

    private int isFocus;
    private int operSource;
    private int state;

    public ScanStat(int state, int errCode, int operSource, int isFocus) {
        this.isFocus = isFocus;
        this.operSource = operSource;
        this.state = state;
    }

    @Override
    public String buildUrl() {
        String baseUrl = buildBaseUrl("http://stat.tvhelper.example/tv/helper_scan?");
        String isFocusParam = "isa=" + this.isFocus;
        String operSourceParam = "os=" + this.operSource;
        String stateParam = "st=" + this.state;
        // The err key is always sent with no value, since this class keeps no error field.
        String errParam = "err=";
        StringBuilder url = new StringBuilder();
        url.append(baseUrl).append(isFocusParam).append("&").append(operSourceParam).append("&").append(stateParam)
                .append("&").append(errParam).append("&");
        return url.toString();
    }

}
