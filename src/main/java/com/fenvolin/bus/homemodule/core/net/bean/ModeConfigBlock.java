package com.fenvolin.bus.homemodule.core.net.bean;

/**
 * One config block: a banner image and the page it opens.
 */
public class ModeConfigBlock {
    /**
     * No setters; these fields are only filled when reply JSON is mapped onto the class by field
     * name.
     */
    private String title;
    private String bannerImageUrl;
    private String detailUrl;

    public String getTitle() {
        return title;
    }

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }
}
