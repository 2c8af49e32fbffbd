package com.obrilor.remotecontrol.stat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.obrilor.remotecontrol.report.DeviceInfo;

/**
 * Reports a login attempt. err is URL-encoded once at construction, while loginId and userid are
 * sent as given.
 */
public class LoginStat extends StatBase {

    private String err;
    private int ok;
    private int consumeTime;
    private String connectSn;
    private String userId10;
    private int loginType;
    private String loginId;
    private int loginOper;

    public LoginStat(int loginOper, int loginType, String loginId, int consumeTime, int ok,
                     String err) {
        // Preset so that err stays empty rather than null if encoding throws.
        this.err = "";
        this.consumeTime = consumeTime;
        this.ok = ok;
        try {
            this.err = (URLEncoder.encode(err, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // connect_sn is always sent empty from this class.
        this.connectSn = "";
        userId10 = DeviceInfo.getUserId();
        this.loginType = loginType;
        this.loginId = loginId;
        this.loginOper = loginOper;
    }

    @Override
    public String buildUrl() {
        String s = buildBaseUrl("http://stat.tvhelper.example/tv/helper_login?");
        String s1 = "login_oper=" + loginOper;
        s1 = s1 + "&";
        String s2 = "login_type=" + this.loginType;
        s2 = s2 + "&";
        String s3 = "login_id=" + this.loginId;
        s3 = s3 + "&";
        String s4 = "userid=" + this.userId10;
        String s5 = "ok=" + this.ok;
        String s6 = "ltime=" + this.consumeTime;
        String s7 = "connect_sn=" + this.connectSn;
        String s8 = "err=" + this.err;
        StringBuilder s9 = new StringBuilder();
        // s1 to s3 already end in "&". The rest get a separator here, and err is followed by one
        // too.
        s9.append(s).append(s1).append(s2).append(s3).append(s4).append("&").append(s5)
                .append("&").append(s6)
                .append("&").append(s7).append("&").append(s8).append("&");
        return s9.toString();
    }
}
