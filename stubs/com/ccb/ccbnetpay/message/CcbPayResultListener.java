// Stand-in for the CCB pay SDK com.ccb.ccbnetpay.message.CcbPayResultListener.
package com.ccb.ccbnetpay.message;

import java.util.Map;

public interface CcbPayResultListener {
    void onSuccess(Map<String, String> result);

    void onFailed(String message);
}
