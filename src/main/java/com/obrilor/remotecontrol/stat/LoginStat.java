/*
 * Records one login attempt (operation, type, id, elapsed time, result and error) and renders it
 * as the login stat URL. The user id is read from DeviceInfo once, at construction.
 */
package com.obrilor.remotecontrol.stat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.obrilor.remotecontrol.report.DeviceInfo;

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
        // Set to empty first, so that if encoding throws, err is an empty string rather than null.
        // The err argument itself must be non-null for URLEncoder.encode.
        this.err = "";
        this.consumeTime = consumeTime;
        this.ok = ok;
        try {
            this.err = (URLEncoder.encode(err, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // connectSn is never assigned anywhere else in this class, so the URL always carries
        // "connect_sn=" with no value.
        this.connectSn = "";
        userId10 = DeviceInfo.getUserId();
        this.loginType = loginType;
        this.loginId = loginId;
        this.loginOper = loginOper;
    }

    @Override
    public String buildUrl() {
        String baseUrl = buildBaseUrl("http://stat.tvhelper.example/tv/helper_login?");
        String loginOperParam = "login_oper=" + loginOper;
        loginOperParam = loginOperParam + "&";
        String loginTypeParam = "login_type=" + this.loginType;
        loginTypeParam = loginTypeParam + "&";
        // loginId is appended as given, without URL encoding, unlike err.
        String loginIdParam = "login_id=" + this.loginId;
        loginIdParam = loginIdParam + "&";
        String userIdParam = "userid=" + this.userId10;
        String okParam = "ok=" + this.ok;
        // consumeTime goes out under the short key ltime, so 350 gives "ltime=350".
        String consumeTimeParam = "ltime=" + this.consumeTime;
        String connectSnParam = "connect_sn=" + this.connectSn;
        String errParam = "err=" + this.err;
        StringBuilder url = new StringBuilder();
        // loginOperParam to loginIdParam already end in "&". The rest get a separator here, and err is
        // followed by one too.
        url.append(baseUrl).append(loginOperParam).append(loginTypeParam).append(loginIdParam).append(userIdParam).append("&").append(okParam)
                .append("&").append(consumeTimeParam)
                .append("&").append(connectSnParam).append("&").append(errParam).append("&");
        return url.toString();
    }
}
