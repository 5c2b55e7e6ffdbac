// Stand-in for the CCB pay SDK com.ccb.ccbnetpay.platform.CcbPayWechatPlatform (see Platform): answers onFailed
// ("未安装微信").
package com.ccb.ccbnetpay.platform;

public class CcbPayWechatPlatform extends Platform {

    @Override
    protected String unavailableMessage() {
        return "未安装微信";
    }

    public static class Builder extends Platform.Builder<Builder, CcbPayWechatPlatform> {

        @Override
        protected CcbPayWechatPlatform create() {
            return new CcbPayWechatPlatform();
        }
    }
}
