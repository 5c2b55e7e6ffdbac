/*
 * Wraps either a catalog string, an OpenedLineItemBean, or both, so that one type can stand for
 * either kind of list entry. Which constructor was used decides which field is set, and the other
 * stays null.
 */
package com.zt.publicmodule.core.model;

import android.os.Parcel;

import java.io.Serializable;

public class OpenLineItemBean implements Serializable {

    private String catalog;
    /**
     * Java serialization writes this field along with catalog, so its type must also be
     * serializable for writing this bean to succeed.
     */
    private OpenedLineItemBean openedLineItemBean;


    public OpenLineItemBean(String catalog) {
        this.catalog = catalog;
    }

    public OpenLineItemBean(OpenedLineItemBean openedLineItemBean) {
        this.openedLineItemBean = openedLineItemBean;
    }

    public OpenLineItemBean(String catalog, OpenedLineItemBean openedLineItemBean) {
        this.catalog = catalog;
        this.openedLineItemBean = openedLineItemBean;
    }

    /**
     * Reads a single string into catalog and leaves openedLineItemBean null.
     */
    protected OpenLineItemBean(Parcel in) {
        catalog = in.readString();
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public OpenedLineItemBean getOpenedLineItemBean() {
        return openedLineItemBean;
    }

    public void setOpenedLineItemBean(OpenedLineItemBean openedLineItemBean) {
        this.openedLineItemBean = openedLineItemBean;
    }
}
