/*
 * Holds one trade from the card's record file: the type, amount and time decoded from the raw
 * bytes, plus those bytes kept as hex. toString renders it as a one-line Chinese summary.
 */
package com.zt.publicmodule.core.nfc;

import java.util.Date;

public class WhtCardTradeRecord {

    private String cardNo;

    private String printNo;

    private Integer tradeAmount;

    private Integer tradeType;

    private Date tradeTime;

    private String srcBytes;

    public WhtCardTradeRecord() {
    }

    /**
     * Decodes with the same offsets as WhtCardParser.parseRecord but without its status or length
     * check. Fields are set in order, so an exception leaves the later ones null and is only
     * printed.
     */
    public WhtCardTradeRecord(byte[] data) {
        try {
            srcBytes = CommonUtils.toHexString(data);
            tradeType = CommonUtils.toInt(data, 9, 1);
            tradeAmount = CommonUtils.toInt(data, 5, 4);
            tradeTime = CommonUtils.sdf14.parse(CommonUtils.toHexString(data, 16, 7));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Integer getTradeAmount() {
        return tradeAmount;
    }

    public void setTradeAmount(Integer tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public Integer getTradeType() {
        return tradeType;
    }

    public void setTradeType(Integer tradeType) {
        this.tradeType = tradeType;
    }

    public Date getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(Date tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getPrintNo() {
        return printNo;
    }

    public void setPrintNo(String printNo) {
        this.printNo = printNo;
    }

    public String getSrcBytes() {
        return srcBytes;
    }

    public void setSrcBytes(String srcBytes) {
        this.srcBytes = srcBytes;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Type 2 is labelled as a recharge with a plus sign, and every other type as a purchase
        // with a minus sign.
        sb.append(tradeType == 2 ? "充值 +" : "消费 -");
        // The amount is stored in hundredths, so 1250 becomes 12.5 before formatting.
        sb.append(CommonUtils.toAmountString(tradeAmount / 100f) + " 元");
        sb.append("  ");
        sb.append(CommonUtils.sdf_time_zh20.format(tradeTime));
        return sb.toString();
    }
}
