/*
 * Carries the login reply: beyond what AccountBaseResponse holds, its data field wraps a
 * LoginEntity with the phone number and the list of TV device entries.
 */
package com.obrilor.remotecontrol.api.response;

import com.obrilor.remotecontrol.model.TvInfoEntity;

import java.util.List;

/**
 * @Package :com.obrilor.remotecontrol.api.response
 * @Described 登录应答
 */
public class LoginResponse extends AccountBaseResponse {

    private static final long serialVersionUID = -1154191109037579094L;

    private LoginEntity data;

    public LoginEntity getData() {
        return data;
    }

    public void setData(LoginEntity data) {
        this.data = data;
    }

    /**
     * A static nested type, so it can be built without an outer LoginResponse; both fields stay
     * null until set, and the setter stores the given list reference.
     */
    public static class LoginEntity {
        //手机号
        private String phone;
        //设备信息
        private List<TvInfoEntity> tvInfos;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public List<TvInfoEntity> getTvInfos() {
            return tvInfos;
        }

        public void setTvInfos(List<TvInfoEntity> tvInfos) {
            this.tvInfos = tvInfos;
        }
    }
}
