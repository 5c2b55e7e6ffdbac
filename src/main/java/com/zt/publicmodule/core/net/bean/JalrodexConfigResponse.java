/*
 * Gson model of app configuration. It holds five deprecated lists bound to numeric JSON keys, plus
 * a card list and a coupon string bound by field name. Getters return the first entry of each
 * deprecated list. Unlike its nested CardListEntity, the outer class is not Serializable.
 */
package com.zt.publicmodule.core.net.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class JalrodexConfigResponse {
    /**
     * Keys "20" to "24" map onto the five deprecated lists through SerializedName; a key missing
     * from the JSON leaves its list null.
     */
    @SerializedName("20")
    @Deprecated
    private List<JalrodexConfig> appAuthList;//App授权
    @SerializedName("21")
    @Deprecated
    private List<JalrodexConfig> contactUsList;//联系我们
    @SerializedName("22")
    @Deprecated
    private List<JalrodexConfig> userProtocolList;//用户协议
    @SerializedName("23")
    @Deprecated
    private List<JalrodexConfig> shareAppList;//分享App
    @SerializedName("24")
    @Deprecated
    private List<JalrodexConfig> onlineHelpList;//在线帮助
    /**
     * There is no SerializedName here, so Gson reads cardList and coupon from JSON keys that match
     * the field names.
     */
    private List<CardListEntity> cardList;//卡片列表
    /**
     * Kept as the raw string; nothing in this class parses or interprets it.
     */
    private String coupon;//有无优惠券
    public List<JalrodexConfig> getAppAuthList() {
        return appAuthList;
    }

    public void setAppAuthList(List<JalrodexConfig> appAuthList) {
        this.appAuthList = appAuthList;
    }

    public List<JalrodexConfig> getContactUsList() {
        return contactUsList;
    }

    public void setContactUsList(List<JalrodexConfig> contactUsList) {
        this.contactUsList = contactUsList;
    }

    public List<JalrodexConfig> getUserProtocolList() {
        return userProtocolList;
    }

    public void setUserProtocolList(List<JalrodexConfig> userProtocolList) {
        this.userProtocolList = userProtocolList;
    }

    public List<JalrodexConfig> getShareAppList() {
        return shareAppList;
    }

    public void setShareAppList(List<JalrodexConfig> shareAppList) {
        this.shareAppList = shareAppList;
    }

    public List<JalrodexConfig> getOnlineHelpList() {
        return onlineHelpList;
    }

    public void setOnlineHelpList(List<JalrodexConfig> onlineHelpList) {
        this.onlineHelpList = onlineHelpList;
    }

    public JalrodexConfig getAppAuth() {
        // Each single-entry getter returns index 0, or null when the list is null or empty; a list
        // of two entries yields only the first.
        return appAuthList != null && appAuthList.size() >0 ? appAuthList.get(0) : null;
    }
    public JalrodexConfig getContactUs() {
        return contactUsList  != null && contactUsList.size() >0 ? contactUsList.get(0) : null;
    }

    /**
     * Returns the first user protocol entry under the same null-or-empty rule.
     */
    public JalrodexConfig getUserProtol() {
        return userProtocolList  != null && userProtocolList.size() >0 ? userProtocolList.get(0) : null;
    }

    public JalrodexConfig getShareApp() {
        return shareAppList  != null && shareAppList.size() >0 ? shareAppList.get(0) : null;
    }

    public JalrodexConfig getOnlineHelp() {
        return onlineHelpList  != null && onlineHelpList.size() >0 ? onlineHelpList.get(0) : null;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public List<CardListEntity> getCardList() {
        return cardList;
    }

    public void setCardList(List<CardListEntity> cardList) {
        this.cardList = cardList;
    }

    /**
     * Serializable on its own, so card entries can go through Java serialization without the outer
     * response.
     */
    public static class CardListEntity implements Serializable {

        private String cardNo;
        /**
         * Stays 0 when the JSON has no cardIndex, since an int field cannot hold null.
         */
        private int cardIndex;

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public int getCardIndex() {
            return cardIndex;
        }

        public void setCardIndex(int cardIndex) {
            this.cardIndex = cardIndex;
        }
    }
}
