/*
 * Holds a coupon template's description texts and its list of icons, with getters and setters and
 * no validation.
 */
package com.jalrodex.TQR.couponlib.model.vo;

import java.util.List;

/**
 * Coupon template of /template/info.
 */
public class TemplateInfoBody {

    private String groupDesc;
    private String validity;
    private String activityAiring;
    /**
     * Null until setIconList is called. getIconList returns this same list, so changes made
     * through the returned list show up in this object.
     */
    private List<IconListBean> iconList;

    public String getGroupDesc() {
        return groupDesc;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getActivityAiring() {
        return activityAiring;
    }

    public void setActivityAiring(String activityAiring) {
        this.activityAiring = activityAiring;
    }

    public List<IconListBean> getIconList() {
        return iconList;
    }

    public void setIconList(List<IconListBean> iconList) {
        this.iconList = iconList;
    }

    /**
     * Static nested, so an icon entry can be built without a TemplateInfoBody instance; its
     * selected flag starts false until set.
     */
    public static class IconListBean {
        private String id;
        private String iconAddr;
        private boolean selected;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIconAddr() {
            return iconAddr;
        }

        public void setIconAddr(String iconAddr) {
            this.iconAddr = iconAddr;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
