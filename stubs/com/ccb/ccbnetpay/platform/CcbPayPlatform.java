// Stand-in for the CCB pay SDK com.ccb.ccbnetpay.platform.CcbPayPlatform (see Platform): answers onFailed
// ("未安装建行客户端").
package com.ccb.ccbnetpay.platform;

public class CcbPayPlatform extends Platform {

    @Override
    protected String unavailableMessage() {
        return "未安装建行客户端";
    }

    public static class Builder extends Platform.Builder<Builder, CcbPayPlatform> {

        /** setPayStyle(PayStyle). */
        public Builder a(PayStyle style) {
            this.payStyle = style;
            return this;
        }

        @Override
        protected CcbPayPlatform create() {
            return new CcbPayPlatform();
        }
    }
}
