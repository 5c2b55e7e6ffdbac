/*
 * Turns raw ISO 7816 responses from the card into values. Each method first checks the status and
 * a minimum length, then reads hex or integer fields at fixed byte offsets. The parse methods
 * write into a WhtCardInfo and report success as a boolean, while getBalance and parseRecord
 * return the value or null. WhtCardReader ignores the booleans, so a failed parse just leaves
 * fields null.
 */
package com.zt.publicmodule.core.nfc;

public class WhtCardParser {

    public static boolean parseIssueInfo(Iso7816.Response response, WhtCardInfo cardInfo) {
        //check
        if (!response.isOkey() || response.size() < 27) return false;
        //parse
        byte[] data = response.getBytes();
        try {
            StringBuilder sb = new StringBuilder();
            //validTime
            sb.delete(0, sb.length()).append(CommonUtils.toHexString(data, 16, 4));
            cardInfo.setValidTime(CommonUtils.sdf_date_8.parse(sb.toString()));
            //startTime
            sb.delete(0, sb.length()).append(CommonUtils.toHexString(data, 20, 4));
            cardInfo.setStartTime(CommonUtils.sdf_date_8.parse(sb.toString()));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static Integer getBalance(Iso7816.Response response) {
        if (!response.isOkey() || response.size() < 4) return null;
        int balance = Util.toInt(response.getBytes(), 0, 4);
        // Values outside ±100000 are shifted by 2^31 in int arithmetic, which flips the top bit:
        // -2147483148 minus Integer.MIN_VALUE gives 500.
        if (balance > 100000 || balance < -100000)
            balance = balance - Integer.MIN_VALUE;
        return balance;
    }

    public static boolean parseBalance(Iso7816.Response response, WhtCardInfo cardInfo) {
        if (!response.isOkey() || response.size() < 4) return false;
        //parse
        int balance = Util.toInt(response.getBytes(), 0, 4);
        if (balance > 100000 || balance < -100000)
            balance = balance - Integer.MIN_VALUE;
        cardInfo.setBalance(balance);
        return true;
    }

    public static boolean parseUserInfo(Iso7816.Response response, WhtCardInfo cardInfo) {
        //check
        if (!response.isOkey() || response.size() < 32) return false;
        //parse
        byte[] data = response.getBytes();
        try {
            // The first five bytes become a ten-character hex string.
            cardInfo.setPrintNo(CommonUtils.toHexString(data, 0, 5));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean parseAppInfo(Iso7816.Response response, WhtCardInfo cardInfo) {
        //check
        if (!response.isOkey() || response.size() < 31) return false;
        //parse
        byte[] data = response.getBytes();
        try {
            // Bytes 12 to 19 give a 16-character hex card number, and bytes 28 to 30 give the
            // three-byte maximum balance.
            cardInfo.setCardNo(CommonUtils.toHexString(data, 12, 8));
            cardInfo.setMaxBalance(CommonUtils.toInt(data, 28, 3));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static WhtCardTradeRecord parseRecord(Iso7816.Response response) {
        //check
        if (!response.isOkey() || response.size() < 23) return null;
        //parse
        WhtCardTradeRecord tradeRecord = new WhtCardTradeRecord();
        byte[] data = response.getBytes();
        try {
            // Keeps the whole response as hex so getRecordsArray can return it unchanged. Then the
            // type is byte 9, the amount is bytes 5 to 8, and bytes 16 to 22 give 14 hex digits
            // parsed as a timestamp.
            tradeRecord.setSrcBytes(CommonUtils.toHexString(data));
            tradeRecord.setTradeType(CommonUtils.toInt(data, 9, 1));
            tradeRecord.setTradeAmount(CommonUtils.toInt(data, 5, 4));
            tradeRecord.setTradeTime(CommonUtils.sdf14.parse(CommonUtils.toHexString(data, 16, 7)));
            return tradeRecord;
        } catch (Exception e) {
            return null;
        }
    }
}
