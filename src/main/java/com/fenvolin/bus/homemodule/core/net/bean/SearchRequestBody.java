/*
 * Request body that adds a single search keyword, fixed at construction, to the common request
 * fields.
 */
package com.fenvolin.bus.homemodule.core.net.bean;

import com.zt.publicmodule.core.net.bean.CommonRequestBody;

public class SearchRequestBody extends CommonRequestBody {
    private String keyword;

    public SearchRequestBody(String keyword) {
        this.keyword = keyword;
    }
}
