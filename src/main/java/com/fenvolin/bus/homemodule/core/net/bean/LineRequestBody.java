/*
 * Request bean for the line call; BusServices.queryLine fills lineCode with the id after
 * encryptWithRsa, not the raw id.
 */
package com.fenvolin.bus.homemodule.core.net.bean;

import com.zt.publicmodule.core.net.bean.CommonRequestBody;

public class LineRequestBody extends CommonRequestBody {
    private String lineCode;

    public LineRequestBody(String lineCode) {
        this.lineCode = lineCode;
    }

    public String getLineCode() {
        return lineCode;
    }

    public void setLineCode(String lineCode) {
        this.lineCode = lineCode;
    }
}
