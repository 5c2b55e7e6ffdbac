/*
 * Request body that adds a single line code, fixed at construction, to the common request fields.
 */
package com.fenvolin.bus.homemodule.core.net.bean;

import com.zt.publicmodule.core.net.bean.CommonRequestBody;

public class DetailDataRequestBody extends CommonRequestBody {
    private String lineCode;

    public DetailDataRequestBody(String lineCode) {
        this.lineCode = lineCode;
    }
}
