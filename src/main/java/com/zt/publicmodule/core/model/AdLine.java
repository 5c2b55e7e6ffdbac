/*
 * Serializable ad entry with three plain string fields: cid, isClose and lineNumber. isClose is
 * text, not a boolean, so any test on it compares strings. Unset fields are null.
 */
package com.zt.publicmodule.core.model;

import java.io.Serializable;

public class AdLine implements Serializable {
    private String cid;
    private String isClose;
    private String lineNumber;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getIsClose() {
        return isClose;
    }

    public void setIsClose(String isClose) {
        this.isClose = isClose;
    }

    public String getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(String lineNumber) {
        this.lineNumber = lineNumber;
    }
}
