/*
 * One merchant coupon entry, with its name, icon, jump URL, expiry time, days left and a flag.
 * Only overdueDay is numeric, and it reads 0 when never set. overTime and flag are text whose
 * formats come from the server.
 */
package com.jalrodex.TQR.couponlib.model.vo;

/**
 * A merchant coupon of /praiseTemplate/praiseCouponByUserId.
 */
public class CommercialTenantBody {

    private String templateName;
    private String iconUrl;
    /**
     * The link target is held as received; nothing here checks or opens it.
     */
    private String jumpUrl;
    private String overTime;
    private int overdueDay;
    private String flag;

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getOverTime() {
        return overTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public int getOverdueDay() {
        return overdueDay;
    }

    public void setOverdueDay(int overdueDay) {
        this.overdueDay = overdueDay;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
