/*
 * Holds one advertisement as five string fields: adId, pic, picX, link and showType. Nothing is
 * parsed or checked, and an unset field stays null. Because it is Serializable, it can go into a
 * Bundle or Intent extra or be written with an ObjectOutputStream.
 */
package com.zt.publicmodule.core.model;

import java.io.Serializable;

public class Ad implements Serializable {
    private String adId;
    private String pic;
    private String picX;
    private String link;
    private String showType;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPicX() {
        return picX;
    }

    public void setPicX(String picX) {
        this.picX = picX;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }
}
