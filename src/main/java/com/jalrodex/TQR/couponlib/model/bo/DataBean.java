/*
 * Payload of a marketing answer: a list of T, a page total, a status, and the signature fields.
 * Nothing here verifies the signature; signature and signTranTime are only carried as text. When
 * the answer has no list, getList returns null, so callers must check before iterating.
 */
package com.jalrodex.TQR.couponlib.model.bo;

import java.util.List;

/**
 * The "data" of a marketing server answer.
 */
public class DataBean<T> {

    private String signature;
    private String signTranTime;
    private String status;
    /**
     * The element type T is fixed by the ResultData<T> that holds this bean.
     */
    private List<T> list;
    private PageBean page;

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignTranTime() {
        return signTranTime;
    }

    public void setSignTranTime(String signTranTime) {
        this.signTranTime = signTranTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    /**
     * Only the total count is kept. An absent page object leaves getPage null, and an absent total
     * reads 0.
     */
    public static class PageBean {
        private int total;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
