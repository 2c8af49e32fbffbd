/*
 * Result of redeeming a code through AccountService.getExchanage. It carries the
 * AccountBaseResponse fields plus an ExchangeResultEntity with order and ticket codes, a status
 * string and an end-time value.
 */
package com.obrilor.remotecontrol.api.response;

public class ExchangeResponse extends AccountBaseResponse {

    private ExchangeResultEntity data;

    public ExchangeResultEntity getData() {
        return data;
    }

    public void setData(ExchangeResultEntity data) {
        this.data = data;
    }

    public static class ExchangeResultEntity{
        private String order_code;
        /**
         * A free string; no allowed status values are defined here.
         */
        private String status;
        private String ticket_code;
        /**
         * A primitive long, so a missing field decodes as 0 rather than null, and callers cannot
         * tell an absent value from zero.
         */
        private long valid_end_time;

        public String getOrder_code() {
            return order_code;
        }

        public String getStatus() {
            return status;
        }

        public String getTicket_code() {
            return ticket_code;
        }

        public long getValid_end_time() {
            return valid_end_time;
        }

        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTicket_code(String ticket_code) {
            this.ticket_code = ticket_code;
        }

        public void setValid_end_time(long valid_end_time) {
            this.valid_end_time = valid_end_time;
        }
    }

}
