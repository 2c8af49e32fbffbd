/*
 * Reports how many TVs a phone is bound to and whether that count has hit the limit, on top of the
 * AccountBaseResponse fields.
 */
package com.obrilor.remotecontrol.api.response;

public class PhoneBindInfoResponse extends AccountBaseResponse {
    private static final long serialVersionUID = -6591128036220482434L;
    /**
     * Values for BindInfoEntity.isUpperLimit. That field is a primitive int, so when the server
     * leaves it out it reads as 0, which equals NOT_UPPER_LIMIT.
     */
    public static final int NOT_UPPER_LIMIT = 0;
    public static final int UPPER_LIMIT = 1;

    private BindInfoEntity data;

    public BindInfoEntity getData() {
        return data;
    }

    public void setData(BindInfoEntity data) {
        this.data = data;
    }

    /**
     * count is also a primitive int, so a missing count reads as 0.
     */
    public static class BindInfoEntity{
        /**
         * 手机号绑定tv数
         */
        private int count;
        /**
         * 是否超限，0 不超限，1 超限
         */
        private int isUpperLimit;

        public int getCount() {
            return count;
        }

        public int getIsUpperLimit() {
            return isUpperLimit;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setIsUpperLimit(int isUpperLimit) {
            this.isUpperLimit = isUpperLimit;
        }
    }
}
