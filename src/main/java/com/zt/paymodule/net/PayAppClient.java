/*
 * Points the shared app client at the pay module's server base URL.
 */
package com.zt.paymodule.net;

import com.zt.publicmodule.core.net.BaseAppClient;

public class PayAppClient extends BaseAppClient {

    @Override
    public String getBaseUrl() {
        return JalrodexPayConstant.QR_CODE_BASE_URL;
    }
}
