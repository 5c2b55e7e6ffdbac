/*
 * Serializable record with String id, title, bannerImageUrl, detailUrl and type, filled and read
 * through plain accessors.
 */
package com.zt.publicmodule.core.net.bean;

import java.io.Serializable;

public class JalrodexBaseAd implements Serializable {
    private String id;
    private String title;
    /**
     * bannerImageUrl is a plain String; if it is passed to ImgLoadTask and is null or empty, only
     * the placeholder is shown.
     */
    private String bannerImageUrl;
    private String detailUrl;
    /**
     * type is free text with no fixed set of values in this class.
     */
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public void setBannerImageUrl(String bannerImageUrl) {
        this.bannerImageUrl = bannerImageUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
