package com.obrilor.remotecontrol.stat;

public class ScanStat extends StatBase {

    private int isFocus;
    private int operSource;
    private int state;

    /**
     * err is always sent empty, whatever errCode is passed.
     */
    public ScanStat(int state, int errCode, int operSource, int isFocus) {
        this.isFocus = isFocus;
        this.operSource = operSource;
        this.state = state;
    }

    @Override
    public String buildUrl() {
        String s = buildBaseUrl("http://stat.tvhelper.example/tv/helper_scan?");
        // isFocus is sent as isa, operSource as os and state as st.
        String s1 = "isa=" + this.isFocus;
        String s2 = "os=" + this.operSource;
        String s3 = "st=" + this.state;
        String s4 = "err=";
        StringBuilder s5 = new StringBuilder();
        s5.append(s).append(s1).append("&").append(s2).append("&").append(s3)
                .append("&").append(s4).append("&");
        return s5.toString();
    }

}
