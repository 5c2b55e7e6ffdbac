/*
 * Carries one string of request data, which is set in the constructor, can be replaced through the
 * setter, and starts null unless a value is given.
 */
package com.zt.paymodule.net.request;

public class CmbPayRequestBody {

    private String jsonRequestData = null;

    public CmbPayRequestBody(String jsonRequestData) {
        this.jsonRequestData = jsonRequestData;
    }

    public String getJsonRequestData() {
        return jsonRequestData;
    }

    public void setJsonRequestData(String jsonRequestData) {
        this.jsonRequestData = jsonRequestData;
    }
}
