package com.obrilor.remotecontrol.api.response;

import com.obrilor.remotecontrol.model.SearchData;
import java.io.Serializable;
import java.util.List;

/**
 * Search hits, media and artists apart.
 */
public class TVSearchResponse extends BaseResponseInfo {
    private String retCode;
    private String retMsg;
    private SearchResult media;
    private SearchResult artist;

    public SearchResult getArtist() {
        return artist;
    }

    public SearchResult getMedia() {
        return media;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setArtist(SearchResult artist) {
        this.artist = artist;
    }

    public void setMedia(SearchResult media) {
        this.media = media;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public static class SearchResult implements Serializable {
        private List<SearchData> data;

        public List<SearchData> getData() {
            return data;
        }

        public void setData(List<SearchData> data) {
            this.data = data;
        }
    }
}
