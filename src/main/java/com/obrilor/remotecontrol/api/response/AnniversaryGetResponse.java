/*
 * Response whose payload, set through BaseMessageResponse's type parameter, is an AnniversaryData
 * holding a list of AnniversaryInfo records.
 */
package com.obrilor.remotecontrol.api.response;

import com.obrilor.remotecontrol.model.AnniversaryInfo;

import java.io.Serializable;
import java.util.List;

public class AnniversaryGetResponse extends BaseMessageResponse<AnniversaryGetResponse.AnniversaryData> {
    public static class AnniversaryData implements Serializable{
        /**
         * Null when the decoded data has no infos field; nothing here puts an empty list in its
         * place.
         */
        private List<AnniversaryInfo> infos;

        public List<AnniversaryInfo> getInfos() {
            return infos;
        }

        public void setInfos(List<AnniversaryInfo> infos) {
            this.infos = infos;
        }
    }
}
