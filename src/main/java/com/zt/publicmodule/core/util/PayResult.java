/*
 * Splits the raw Alipay result on ";" and stores each part whose name prefix matches resultStatus,
 * result or memo. The stored value is the text between "key={" and the last "}". An empty input
 * leaves all three fields null.
 */
package com.zt.publicmodule.core.util;

import android.text.TextUtils;

/**
 * 支付宝支付结果，形如 "resultStatus={9000};memo={...};result={...}"。
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        String[] resultParams = rawResult.split(";");
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = gatValue(resultParam, "resultStatus");
            }
            if (resultParam.startsWith("result")) {
                result = gatValue(resultParam, "result");
            }
            if (resultParam.startsWith("memo")) {
                memo = gatValue(resultParam, "memo");
            }
        }
    }

    private String gatValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        // Without "key={" or a closing brace, the text after the key and one more character is
        // returned, e.g. "memo=abc" gives "abc".
        if (start < 0 || !content.endsWith("}")) {
            return content.substring(Math.min(content.length(), key.length() + 1));
        }
        // lastIndexOf keeps inner braces, so "memo={a{b}}" gives "a{b}".
        return content.substring(start + prefix.length(), content.lastIndexOf("}"));
    }

    @Override
    public String toString() {
        // Rebuilds the raw format in resultStatus, memo, result order; null fields print as
        // "null".
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
