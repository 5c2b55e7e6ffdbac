package com.fenvolin.bus.homemodule.core.net.bean;

/**
 * Envelope of the bus endpoints: a success flag and the payload as JSON text, which
 * NetResponseResult parses ({resultCode, data, resultDes}).
 */
public class BusResponseBody {
    /**
     * False when the reply has no such field, since that is a boolean's default.
     */
    private boolean success;
    private String data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
