/*
 * Groups a list of OpenedLineItemBean entries under a single catalog name.
 */
package com.zt.publicmodule.core.model;

import java.util.List;

public class OpenedLineBean {

    private String catalog;
    /**
     * Null until setLines is called.
     */
    private List<OpenedLineItemBean> lines;

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public List<OpenedLineItemBean> getLines() {
        return lines;
    }

    public void setLines(List<OpenedLineItemBean> lines) {
        this.lines = lines;
    }
}
