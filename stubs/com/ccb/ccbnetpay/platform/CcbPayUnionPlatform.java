// Stand-in for the CCB pay SDK com.ccb.ccbnetpay.platform.CcbPayUnionPlatform (see Platform): answers onFailed
// ("未安装银联支付控件").
package com.ccb.ccbnetpay.platform;

public class CcbPayUnionPlatform extends Platform {

    @Override
    protected String unavailableMessage() {
        return "未安装银联支付控件";
    }

    public static class Builder extends Platform.Builder<Builder, CcbPayUnionPlatform> {

        @Override
        protected CcbPayUnionPlatform create() {
            return new CcbPayUnionPlatform();
        }
    }
}
