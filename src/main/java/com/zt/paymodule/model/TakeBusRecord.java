/*
 * Serializable record of one bus ride order: route and station details, card, trade and payment
 * fields, plus two lists of coupon and lottery verification entries held in static nested classes
 * that are also Serializable. Every field is set and read through plain accessors with no checks
 * or derived values. The int constants at the top are only declared here and never compared with
 * any field by this class. Without a serialVersionUID, Java derives one from the class shape, so
 * adding or removing fields stops records serialized before the change from being read back.
 */
package com.zt.paymodule.model;

import java.io.Serializable;
import java.util.List;

public class TakeBusRecord implements Serializable {
    /**
     * Plain int codes with no link in this class to status, orderType or payType; code that
     * compares them must pick the field itself.
     */
    public static final int GOLDEN_CARD_STORAGE = 8;
    public static final int SELF_CARD_PAY_SUCCESS = 100;
    public static final int SELF_CARD_PAY_FAIL = 13;
    public static final int SELF_CARD_STORAGE = 7;
    public static final int SELF_CARD_DELAY_PAY = 70;
    public static final int INSIDE_PAY = 1;

    /**
     * Times such as actualOrderTime and createTime are plain strings with no parsing here.
     */
    private String actualOrderTime;
    private String carryNo;
    private String cardType;
    private String offStationName;
    private String orderTag;
    private String createTime;
    /**
     * payPrice is a double while orderPrice is an int; mixing them in arithmetic promotes the int
     * to double.
     */
    private double payPrice;
    /**
     * tradeCode, tradeMessage and respTradeNo are stored as received, with no link between them
     * enforced here.
     */
    private String tradeCode;
    private String tradeMessage;
    private String respTradeNo;
    /**
     * status, orderType and payType default to 0 until set, a value none of the constants above
     * uses.
     */
    private int status;
    private int orderType;
    private int orderPrice;
    private String outTradeNo;
    private String tradeDescription;
    /**
     * proprietorName, lineShort and stationName are display strings stored as given, null
     * included.
     */
    private String proprietorName;
    private String lineShort;
    private int payType;
    private String stationName;
    private String cardId;
    /**
     * Both lists are null until set and are never created by this class, so callers must
     * null-check before iterating.
     */
    private List<CoupListEntity> coupList;
    private List<LottyListEntity> lottyList;

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getRespTradeNo() {
        return respTradeNo;
    }

    public void setRespTradeNo(String respTradeNo) {
        this.respTradeNo = respTradeNo;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getOffStationName() {
        return offStationName;
    }

    public void setOffStationName(String offStationName) {
        this.offStationName = offStationName;
    }

    public String getCarryNo() {
        return carryNo;
    }

    public void setCarryNo(String carryNo) {
        this.carryNo = carryNo;
    }

    public String getActualOrderTime() {
        return actualOrderTime;
    }

    public void setActualOrderTime(String actualOrderTime) {
        this.actualOrderTime = actualOrderTime;
    }

    public String getLineShort() {
        return lineShort;
    }

    public void setLineShort(String lineShort) {
        this.lineShort = lineShort;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public double getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(double payPrice) {
        this.payPrice = payPrice;
    }

    public String getTradeCode() {
        return tradeCode;
    }

    public void setTradeCode(String tradeCode) {
        this.tradeCode = tradeCode;
    }

    public String getTradeMessage() {
        return tradeMessage;
    }

    public void setTradeMessage(String tradeMessage) {
        this.tradeMessage = tradeMessage;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOrderTag() {
        return orderTag;
    }

    public void setOrderTag(String orderTag) {
        this.orderTag = orderTag;
    }

    public String getTradeDescription() {
        return tradeDescription;
    }

    public void setTradeDescription(String tradeDescription) {
        this.tradeDescription = tradeDescription;
    }

    public String getProprietorName() {
        return proprietorName;
    }

    public void setProprietorName(String proprietorName) {
        this.proprietorName = proprietorName;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Any int is accepted; nothing checks it against the constants above.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(int orderPrice) {
        this.orderPrice = orderPrice;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this record.
     */
    public List<CoupListEntity> getCoupList() {
        return coupList;
    }

    /**
     * Stores the caller's list reference; for serialization to succeed, its concrete class and
     * every element must be Serializable.
     */
    public void setCoupList(List<CoupListEntity> coupList) {
        this.coupList = coupList;
    }

    public List<LottyListEntity> getLottyList() {
        return lottyList;
    }

    public void setLottyList(List<LottyListEntity> lottyList) {
        this.lottyList = lottyList;
    }

    /**
     * Coupon verification entry; marketingName is typed Object here but String in LottyListEntity,
     * so values read from the two lists need different handling.
     */
    public static class CoupListEntity implements Serializable {

        private String marketingId;
        /**
         * Declared as Object, so when a record is serialized the actual value must itself be
         * Serializable.
         */
        private Object marketingName;
        private String payChannel;
        /**
         * Amount as an int, unlike the record's double payPrice.
         */
        private int verificationAmt;
        private String verificationOrigin;
        /**
         * verificationTime stays a raw string like the record's other times.
         */
        private String verificationTime;
        private String verificationType;

        public String getVerificationOrigin() {
            return verificationOrigin;
        }

        public void setVerificationOrigin(String verificationOrigin) {
            this.verificationOrigin = verificationOrigin;
        }

        public String getVerificationType() {
            return verificationType;
        }

        public void setVerificationType(String verificationType) {
            this.verificationType = verificationType;
        }

        public String getPayChannel() {
            return payChannel;
        }

        public void setPayChannel(String payChannel) {
            this.payChannel = payChannel;
        }

        public String getMarketingId() {
            return marketingId;
        }

        public void setMarketingId(String marketingId) {
            this.marketingId = marketingId;
        }

        /**
         * Callers get an Object and must cast it or call toString to display the name.
         */
        public Object getMarketingName() {
            return marketingName;
        }

        public void setMarketingName(Object marketingName) {
            this.marketingName = marketingName;
        }

        public String getVerificationTime() {
            return verificationTime;
        }

        public void setVerificationTime(String verificationTime) {
            this.verificationTime = verificationTime;
        }

        public int getVerificationAmt() {
            return verificationAmt;
        }

        public void setVerificationAmt(int verificationAmt) {
            this.verificationAmt = verificationAmt;
        }
    }

    /**
     * Lottery verification entry with the same seven fields as CoupListEntity, except that
     * marketingName is a String.
     */
    public static class LottyListEntity implements Serializable {

        private String marketingId;
        private String marketingName;
        private String payChannel;
        /**
         * int amount, matching the type of CoupListEntity's verificationAmt.
         */
        private int verificationAmt;
        private String verificationOrigin;
        private String verificationTime;
        private String verificationType;

        public String getVerificationOrigin() {
            return verificationOrigin;
        }

        public void setVerificationOrigin(String verificationOrigin) {
            this.verificationOrigin = verificationOrigin;
        }

        public String getVerificationType() {
            return verificationType;
        }

        public void setVerificationType(String verificationType) {
            this.verificationType = verificationType;
        }

        public String getPayChannel() {
            return payChannel;
        }

        public void setPayChannel(String payChannel) {
            this.payChannel = payChannel;
        }

        public String getMarketingId() {
            return marketingId;
        }

        public void setMarketingId(String marketingId) {
            this.marketingId = marketingId;
        }

        /**
         * Typed String, so no cast is needed, unlike CoupListEntity.getMarketingName.
         */
        public String getMarketingName() {
            return marketingName;
        }

        public void setMarketingName(String marketingName) {
            this.marketingName = marketingName;
        }

        public String getVerificationTime() {
            return verificationTime;
        }

        public void setVerificationTime(String verificationTime) {
            this.verificationTime = verificationTime;
        }

        /**
         * Returns 0 when the amount was never set.
         */
        public int getVerificationAmt() {
            return verificationAmt;
        }

        public void setVerificationAmt(int verificationAmt) {
            this.verificationAmt = verificationAmt;
        }
    }
}
