// Stand-in for the Alipay inside API com.alipay.android.phone.inside.api.model.BaseModel: the flags
// every inside operation carries. failedCode() is the answer when the operation cannot run.
package com.alipay.android.phone.inside.api.model;

import com.alipay.android.phone.inside.api.result.ResultCode;

public abstract class BaseModel<T extends ResultCode> {
    private boolean trojan;
    private boolean prisonBreak;
    private boolean thirdPartyApp;

    public boolean isTrojan() {
        return trojan;
    }

    public void setTrojan(boolean trojan) {
        this.trojan = trojan;
    }

    public boolean isPrisonBreak() {
        return prisonBreak;
    }

    public void setPrisonBreak(boolean prisonBreak) {
        this.prisonBreak = prisonBreak;
    }

    public boolean isThirdPartyApp() {
        return thirdPartyApp;
    }

    public void setThirdPartyApp(boolean thirdPartyApp) {
        this.thirdPartyApp = thirdPartyApp;
    }

    public abstract T failedCode();
}
