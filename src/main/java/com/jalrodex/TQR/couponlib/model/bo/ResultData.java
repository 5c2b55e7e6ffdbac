/*
 * Top level of a marketing answer. msg carries the result code and message, and data carries the
 * payload. T passes down to DataBean as the list element type, so ResultData<CommercialTenantBody>
 * yields a List<CommercialTenantBody>.
 */
package com.jalrodex.TQR.couponlib.model.bo;

/**
 * Marketing server answer: {"msg":{"code":..,"message":..},"data":{...}}.
 */
public class ResultData<T> {

    private MsgBean msg;
    private DataBean<T> data;

    public MsgBean getMsg() {
        return msg;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    public DataBean<T> getData() {
        return data;
    }

    public void setData(DataBean<T> data) {
        this.data = data;
    }

    /**
     * The server's code and message as strings; this class does not define which code means
     * success.
     */
    public static class MsgBean {
        private String code;
        private String message;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
