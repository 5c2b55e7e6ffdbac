// Stand-in for the CCB pay SDK com.ccb.ccbnetpay.platform.CcbPayAliPlatform (see Platform): answers onFailed
// ("未安装支付宝").
package com.ccb.ccbnetpay.platform;

public class CcbPayAliPlatform extends Platform {

    @Override
    protected String unavailableMessage() {
        return "未安装支付宝";
    }

    public static class Builder extends Platform.Builder<Builder, CcbPayAliPlatform> {

        @Override
        protected CcbPayAliPlatform create() {
            return new CcbPayAliPlatform();
        }
    }
}
