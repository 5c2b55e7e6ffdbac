/*
 * Parses a server reply of the form {resultCode, resultDes, data, ...} into one result object. A
 * resultCode of "1" marks success and stores data as an object, array or string. Any other code,
 * including a missing one, marks failure and keeps resultDes. All remaining top-level keys go into
 * extras.
 */
package com.zt.publicmodule.core.net;

import com.zt.publicmodule.core.util.LogBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetResponseResult {
    private boolean success = false;

    private JSONObject dataObject;

    private JSONArray dataArray;
    private String dataString;

    private String resultDes;
    private String resultCode;

    private String response;

    private Map<String, Object> extras = new HashMap<String, Object>();

    public static NetResponseResult parse(String responseJson) throws JSONException {

        NetResponseResult result = new NetResponseResult();
        result.response = responseJson;
        LogBus.debug("NetResponseResult", "response the json data = " + responseJson);

        JSONObject jresult = new JSONObject(responseJson);
        // optString yields "" when the key is absent, which is not "1", so such a reply counts as
        // a failure.
        result.resultCode = jresult.optString("resultCode");

        if ("1".equals(result.resultCode)) {
            result.success = true;
            // result has data tag
            if (jresult.has("data")) {
                // Data of another JSON type, such as a number, a boolean or JSONObject.NULL,
                // matches no branch and leaves all three data fields null.
                Object data = jresult.get("data");
                // jsonObject
                if (data instanceof JSONObject) {
                    result.dataObject = (JSONObject) data;
                }
                // jsonArray
                else if (data instanceof JSONArray) {
                    result.dataArray = (JSONArray) data;
                } else if (data instanceof String) {
                    result.dataString = (String) data;
                }
            }
        } else {
            result.resultDes = jresult.optString("resultDes");
        }

        // other data tag
        Iterator<String> iks = jresult.keys();
        while (iks.hasNext()) {
            String key = iks.next();
            // For {"resultCode":"1","data":[],"total":5} this stores only total=5 in extras.
            if (!(key.equals("resultCode") || key.equals("resultDes") || key.equals("data"))) {
                result.extras.put(key, jresult.get(key));
            }
        }

        return result;
    }

    public String getResponse() {
        return response;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getResultDes() {
        // resultDes is set only on the failure branch, where optString turns a missing key into
        // "". The fallback text therefore appears only for successful results.
        return resultDes == null ? "unknown exception!" : resultDes;
    }

    public JSONObject getDataObject() {
        return dataObject;
    }

    public JSONArray getDataArray() {
        return dataArray;
    }

}
