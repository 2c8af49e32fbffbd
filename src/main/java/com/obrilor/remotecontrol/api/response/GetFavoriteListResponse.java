package com.obrilor.remotecontrol.api.response;

import com.obrilor.remotecontrol.model.MediaEntity;
import java.io.Serializable;
import java.util.List;

/**
 * The user's favourites; retCode "200" means success.
 */
public class GetFavoriteListResponse extends BaseResponseInfo {
    private String retCode;
    private String retMsg;
    private FavoriteData data;

    public FavoriteData getData() {
        return data;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setData(FavoriteData data) {
        this.data = data;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public static class FavoriteData implements Serializable {
        private List<MediaEntity> items;

        public List<MediaEntity> getItems() {
            return items;
        }

        public void setItems(List<MediaEntity> items) {
            this.items = items;
        }
    }
}
