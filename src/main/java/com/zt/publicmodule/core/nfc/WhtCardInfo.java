/*
 * Holds the fields read from one transit card, filled one by one by WhtCardParser during
 * WhtCardReader.readCard and checked with valid() before a scan result is handed out. Each field
 * stays null until its parse succeeds, and reset() returns the object to that empty state for
 * reuse.
 */
package com.zt.publicmodule.core.nfc;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WhtCardInfo {

    private String cardNo;

    private String printNo;

    private Date startTime;

    private Date validTime;

    private Integer balance;

    private Integer maxBalance;

    /**
     * Starts as an empty list, but setCardRecords replaces the object, so this is whatever list
     * the reader last supplied.
     */
    private List<WhtCardTradeRecord> cardRecords = new ArrayList<>();

    /**
     * True only when every field was parsed and exactly 10 trade records were kept, so a card with
     * even one unread or unparsable record slot is rejected.
     */
    public boolean valid() {
        return cardNo != null && printNo != null && startTime != null && validTime != null
                && balance != null && maxBalance != null && cardRecords != null && cardRecords.size() == 10;
    }

    public void reset() {
        this.cardNo = null;
        this.printNo = null;
        this.startTime = null;
        this.validTime = null;
        this.balance = null;
        this.maxBalance = null;
        // Clears the held list in place rather than replacing it, so a caller still holding the
        // list given to setCardRecords sees it emptied.
        cardRecords.clear();
    }

    public String[] getRecordsArray() {
        String[] lines = new String[cardRecords.size()];
        for (int i = 0; i < cardRecords.size(); i++) {
            lines[i] = cardRecords.get(i).getSrcBytes();
        }
        // Returns null, not an empty array, when there are no records.
        return lines.length > 0 ? lines : null;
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

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getValidTime() {
        return validTime;
    }

    public void setValidTime(Date validTime) {
        this.validTime = validTime;
    }

    public Integer getBalance() {
        return balance;
    }

    public void setBalance(Integer balance) {
        this.balance = balance;
    }

    public List<WhtCardTradeRecord> getCardRecords() {
        return cardRecords;
    }

    public void setCardRecords(List<WhtCardTradeRecord> cardRecords) {
        this.cardRecords = cardRecords;
    }

    public Integer getMaxBalance() {
        return maxBalance;
    }

    public void setMaxBalance(Integer maxBalance) {
        this.maxBalance = maxBalance;
    }
}
