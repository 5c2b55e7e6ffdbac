/*
 * Mutable holder that adds a creation time and a program type id to CommonRequestBody through
 * plain getter and setter pairs.
 */
package com.fenvolin.bus.memodule.core.net.bean.request;

import com.zt.publicmodule.core.net.bean.CommonRequestBody;

public class GetMessageCountRequestBody extends CommonRequestBody {
    /**
     * Boxed Long, so it reads null, not 0, until setCreateTime runs.
     */
    private Long            createTime;
    private String          programTypeId;

    public String getProgramTypeId() {
        return programTypeId;
    }

    public void setProgramTypeId(String programTypeId) {
        this.programTypeId = programTypeId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
