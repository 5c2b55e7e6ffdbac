/*
 * Drives one full read of a card over an NfcTag by sending select, balance, subPid and read
 * commands through WhtCardUtils in a fixed order, passing each OK response to WhtCardParser. SFI
 * reads address files of whatever was selected last, so the order of the selects decides which
 * files are read. A step whose response is not OK is skipped rather than failing the whole read,
 * so the result may be partly filled.
 */
package com.zt.publicmodule.core.nfc;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WhtCardReader {

    private NfcTag nfcTag;

    public WhtCardReader(NfcTag nfcTag) {
        this.nfcTag = nfcTag;
    }

    public Integer readBalance() throws IOException {
        // The balance is read inside application 0x1001, so that application must be selected
        // first. Any non-OK response gives null.
        Iso7816.Response response = WhtCardUtils.selectByID(nfcTag, WhtConstants.WHT_ADF01_AID);
        if (response.isOkey()) {
            response = WhtCardUtils.getBalance(nfcTag, true);
            if (response.isOkey()) {
                return WhtCardParser.getBalance(response);
            }
        }
        return null;
    }

    public WhtCardInfo readCard() throws IOException {
        WhtCardInfo cardInfo = new WhtCardInfo();
        Iso7816.Response response;
        //select mf
        WhtCardUtils.selectByID(nfcTag, WhtConstants.WHT_MF);
        //read issueInfo
        response = WhtCardUtils.readBinary(nfcTag, WhtConstants.WHT_ISSUEINFO_SFI);
        if (response.isOkey()) {
            WhtCardParser.parseIssueInfo(response, cardInfo);
        }
        //read userInfo
        response = WhtCardUtils.readBinary(nfcTag, WhtConstants.WHT_USERINFO_SFI);
        if (response.isOkey()) {
            WhtCardParser.parseUserInfo(response, cardInfo);
        }
        response = WhtCardUtils.selectByID(nfcTag, WhtConstants.WHT_ADF01_AID);
        if (response.isOkey()) {
            //read balance
            response = WhtCardUtils.getBalance(nfcTag, true);
            if (response.isOkey()) {
                WhtCardParser.parseBalance(response, cardInfo);
            }
            // Public info and records are read only when the card accepts the subPid command.
            // Otherwise cardNo, maxBalance and the records stay unset, and valid() will be false.
            response = WhtCardUtils.subPid(nfcTag);
            if (response.isOkey()) {
                //read appInfo
                response = WhtCardUtils.readBinary(nfcTag, WhtConstants.WHT_ADF01_PUBLICINFO_SFI);
                if (response.isOkey()) {
                    WhtCardParser.parseAppInfo(response, cardInfo);
                }
                //read records
                List<WhtCardTradeRecord> records = new ArrayList<>();
                // Record numbers run from 1 to 10. A slot that fails to read or parse is dropped,
                // so the list can come out shorter than 10.
                for (int i = 1; i <= 10; i++) {
                    response = WhtCardUtils.readRecord(nfcTag, WhtConstants.WHT_ADF01_RECORD_SFI, i);
                    if (response.isOkey()) {
                        WhtCardTradeRecord record = WhtCardParser.parseRecord(response);
                        if (record != null) {
                            records.add(record);
                        }
                    }
                }
                cardInfo.setCardRecords(records);
            }
        }
        return cardInfo;
    }
}
