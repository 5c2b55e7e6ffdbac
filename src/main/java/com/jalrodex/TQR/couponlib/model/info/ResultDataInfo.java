package com.jalrodex.TQR.couponlib.model.info;

/**
 * Result of a get*SignData call: the JSON to send and the hex to be signed.
 */
public class ResultDataInfo {

    private String resultCode;
    private String resultMsg;
    private String signParamData;
    private String signBodyData;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getSignParamData() {
        return signParamData;
    }

    public void setSignParamData(String signParamData) {
        this.signParamData = signParamData;
    }

    public String getSignBodyData() {
        return signBodyData;
    }

    public void setSignBodyData(String signBodyData) {
        this.signBodyData = signBodyData;
    }
}
