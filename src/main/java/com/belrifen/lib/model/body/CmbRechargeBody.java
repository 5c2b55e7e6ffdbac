/*
 * Carries the two strings needed to open the bank page: the address in h5url and the request data
 * in pageInfo, both unchanged.
 */
package com.belrifen.lib.model.body;

/**
 * 招商银行页面：网页地址与要 POST 的 jsonRequestData。
 */
public class CmbRechargeBody {
    private String h5url;
    private String pageInfo;

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public String getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(String pageInfo) {
        this.pageInfo = pageInfo;
    }
}
