/*
 * Request for one page of ride orders. It adds a page number and a month filter to the common
 * fields, and PayServices.fetchOrders copies both straight from its arguments.
 */
package com.zt.paymodule.net.request;

import com.zt.publicmodule.core.net.bean.CommonRequestBody;

public class GetCardOrdersRequestBody extends CommonRequestBody {

    private Integer pageNum;
    private String queryMonth;

    public Integer getPageNum() {
        return pageNum;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public String getQueryMonth() {
        return queryMonth;
    }

    public void setQueryMonth(String queryMonth) {
        this.queryMonth = queryMonth;
    }
}
