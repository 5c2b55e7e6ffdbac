/*
 * Gson model of an ad lookup whose JSON object groups ads under numeric string keys, one list per
 * slot. It adds first-item getters for the two bus-code slots. It is Serializable, but Java
 * serialization succeeds only if the JalrodexBaseAd elements are serializable too.
 */
package com.zt.publicmodule.core.net.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetAdResponse  implements Serializable {
    /**
     * Gson fills this field from JSON key "1", and keys "2" to "6" fill the fields below in the
     * same way; a key absent from the JSON leaves its field null.
     */
    @SerializedName("1")
    private List<JalrodexBaseAd> welcomeAds;            // 开屏广告
    @SerializedName("2")
    private List<JalrodexBaseAd> bannerAds;             // 横幅广告
    @SerializedName("3")
    private List<JalrodexBaseAd> stopAds;               // 站点广告
    @SerializedName("4")
    private List<JalrodexBaseAd> lineDetailAds;         // 线路详情
    @SerializedName("5")
    private List<JalrodexBaseAd> takeBusCardAds;          // 乘车码中间Banner
    @SerializedName("6")
    private List<JalrodexBaseAd> takeBusBottomAds;       // 乘车码下方信息流
    public List<JalrodexBaseAd> getWelcomeAds() {
        return welcomeAds;
    }

    public void setWelcomeAds(List<JalrodexBaseAd> welcomeAds) {
        this.welcomeAds = welcomeAds;
    }

    public List<JalrodexBaseAd> getBannerAds() {
        return bannerAds;
    }

    public void setBannerAds(List<JalrodexBaseAd> bannerAds) {
        this.bannerAds = bannerAds;
    }

    public List<JalrodexBaseAd> getStopAds() {
        return stopAds;
    }

    public void setStopAds(List<JalrodexBaseAd> stopAds) {
        this.stopAds = stopAds;
    }

    public List<JalrodexBaseAd> getLineDetailAds() {
        return lineDetailAds;
    }

    public void setLineDetailAds(List<JalrodexBaseAd> lineDetailAds) {
        this.lineDetailAds = lineDetailAds;
    }


    public List<JalrodexBaseAd> getTakeBusCardAds() {
        return takeBusCardAds;
    }

    public void setTakeBusCardAds(List<JalrodexBaseAd> takeBusCardAds) {
        this.takeBusCardAds = takeBusCardAds;
    }

    public List<JalrodexBaseAd> getTakeBusBottomAds() {
        return takeBusBottomAds;
    }

    public void setTakeBusBottomAds(List<JalrodexBaseAd> takeBusBottomAds) {
        this.takeBusBottomAds = takeBusBottomAds;
    }

    /**
     * 获取乘车码中间广告
     * @return
     */
    public JalrodexBaseAd getTakeBusCardAd() {
        // Returns index 0, or null when the list is null or empty, so callers must check for null;
        // with three ads, only the first is returned.
        return takeBusCardAds != null && takeBusCardAds.size()>0 ? takeBusCardAds.get(0) : null;
    }

    /**
     * 乘车码下方广告
     * @return
     */
    public JalrodexBaseAd getTakeBusBottomAd() {
        // Same rule as getTakeBusCardAd: returns the first bottom ad, or null for a null or empty
        // list.
        return takeBusBottomAds != null && takeBusBottomAds.size()>0 ? takeBusBottomAds.get(0) : null;
    }
}
