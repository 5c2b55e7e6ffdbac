// Stand-in for the old WeChat SDK com.tencent.mm.sdk.openapi.IWXAPI.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    void unregisterApp();

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);
}
