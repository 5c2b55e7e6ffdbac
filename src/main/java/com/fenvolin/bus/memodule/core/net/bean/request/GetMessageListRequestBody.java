/*
 * Mutable holder that adds a page number and a program type id to CommonRequestBody through plain
 * accessors.
 */
package com.fenvolin.bus.memodule.core.net.bean.request;

import com.zt.publicmodule.core.net.bean.CommonRequestBody;

public class GetMessageListRequestBody extends CommonRequestBody {
    /**
     * Primitive int, so an instance whose page was never set reads 0, not null.
     */
    private int page;
    private String programTypeId;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getProgramTypeId() {
        return programTypeId;
    }

    public void setProgramTypeId(String programTypeId) {
        this.programTypeId = programTypeId;
    }
}
