package com.obrilor.remotecontrol.api.response;

import java.io.Serializable;
import java.util.Objects;

/**
 * Splash picture of the app: retCode 200 with data gives a picture, 201 means there is none.
 */
public class SplashResponse extends BaseResponseInfo {
    private int retCode;
    private String retMsg;
    private SplashEntity data;

    public SplashEntity getData() {
        return data;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setData(SplashEntity data) {
        this.data = data;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    /**
     * The picture (URL and MD5) and the window (ms) in which it is shown.
     */
    public static class SplashEntity implements Serializable {
        private String picUrl;
        private String picMd5;
        private long beginTime;
        private long endTime;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SplashEntity)) {
                return false;
            }
            SplashEntity other = (SplashEntity) o;
            return beginTime == other.beginTime && endTime == other.endTime
                    && Objects.equals(picUrl, other.picUrl) && Objects.equals(picMd5, other.picMd5);
        }

        @Override
        public int hashCode() {
            return Objects.hash(picUrl, picMd5, beginTime, endTime);
        }

        public long getBeginTime() {
            return beginTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getPicMd5() {
            return picMd5;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setBeginTime(long beginTime) {
            this.beginTime = beginTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setPicMd5(String picMd5) {
            this.picMd5 = picMd5;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }
}
