/*
 * Builds the raw APDU commands for the card, sends them over an NfcTag and wraps each reply in
 * Iso7816.Response. scanCard owns the connection from start to end: it connects, reads, always
 * closes in finally, and returns only a card that passes valid(). readCardBalance and readCardInfo
 * send on a tag the caller must already have connected, and they never close it. The static
 * TECHLISTS and FILTERS describe IsoDep tags found through ACTION_TECH_DISCOVERED for any MIME
 * type.
 */
package com.zt.publicmodule.core.nfc;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Parcelable;

import java.io.IOException;
import java.nio.ByteBuffer;

@SuppressLint("NewApi")
public class WhtCardUtils {

    public static String[][] TECHLISTS;

    public static IntentFilter[] FILTERS;

    static {
        try {
            TECHLISTS = new String[][]{new String[]{IsoDep.class.getName()}};
            FILTERS = new IntentFilter[]{new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED, "*/*")};
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the bytes as given and returns the tag's reply; no status checking happens here.
     */
    public static byte[] transmit(NfcTag nfcTag, byte... data) {
        byte[] response = nfcTag.transceive(data);
        return response;
    }

    public static WhtCardInfo scanCard(Parcelable tagFromIntent) {
        NfcTag nfcTag = null;
        WhtCardInfo cardInfo = null;
        try {
            // Any exception here, including a failed cast to Tag, is caught and leaves cardInfo
            // null.
            Tag androidTag = (Tag) tagFromIntent;
            nfcTag = new NfcTag(IsoDep.get(androidTag));
            nfcTag.connect();
            WhtCardReader cardReader = new WhtCardReader(nfcTag);
            cardInfo = cardReader.readCard();
        } catch (Exception e) {
            // an unreadable card yields null below
        } finally {
            if (nfcTag != null) nfcTag.close();
        }
        // A card that was read but lacks a field or has fewer than 10 records is also reported as
        // null.
        return cardInfo != null && cardInfo.valid() ? cardInfo : null;
    }

    public static Integer readCardBalance(NfcTag nfcTag) {
        WhtCardReader cardReader = new WhtCardReader(nfcTag);
        try {
            return cardReader.readBalance();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Unlike scanCard, this does not apply valid(), so a partly read card comes back with null
     * fields.
     */
    public static WhtCardInfo readCardInfo(NfcTag nfcTag) {
        WhtCardReader cardReader = new WhtCardReader(nfcTag);
        WhtCardInfo cardInfo = null;
        try {
            cardInfo = cardReader.readCard();
        } catch (IOException e) {
            return null;
        }
        if (cardInfo == null) return null;
        return cardInfo;
    }

    public static Iso7816.Response getBalance(NfcTag nfcTag, boolean ep) {
        //80 5C 00 (02|01) 04
        byte[] data = new byte[]{(byte) 0x80, (byte) 0x5C, 0x00, (byte) (ep ? 2 : 1), 0x04};
        byte[] response = transmit(nfcTag, data);
        return new Iso7816.Response(response);
    }

    public static Iso7816.Response subPid(NfcTag nfcTag) {
        //subPid：00 20 00 00 03 12 34 56
        byte[] data = new byte[]{0x00, 0x20, 0x00, 0x00, 0x03, 0x12, 0x34, 0x56};
        byte[] response = transmit(nfcTag, data);
        return new Iso7816.Response(response);
    }

    public static Iso7816.Response readRecord(NfcTag nfcTag, int sfi, int record) {
        //00 b2 num eb 00
        byte[] data = new byte[5];
        data[0] = 0x00;
        data[1] = (byte) 0xB2;
        data[2] = (byte) record;
        // P1 carries the record number. P2 holds the SFI in its top five bits, with 0x04 marking
        // P1 as a record number, so SFI 0x18 gives 0xC4.
        data[3] = (byte) ((sfi << 3) | 0x04);
        data[4] = 0x00;
        byte[] response = transmit(nfcTag, data);
        return new Iso7816.Response(response);
    }

    public static Iso7816.Response selectByID(NfcTag nfcTag, byte... ID) {
        //CLA INS P1 P2 Lc data 00
        ByteBuffer buff = ByteBuffer.allocate(ID.length + 6);
        byte[] response = transmit(nfcTag, buff.put((byte) 0x00).put((byte) 0xA4).put((byte) 0x00).put((byte) 0x00)
                .put((byte) ID.length).put(ID).put((byte) 0x00).array());
        return new Iso7816.Response(response);
    }

    public static Iso7816.Response selectByName(NfcTag nfcTag, byte... name) {
        ByteBuffer buff = ByteBuffer.allocate(name.length + 6);
        // Same layout as selectByID, but P1 0x04 selects by name instead of by file ID.
        byte[] response = transmit(nfcTag, buff.put((byte) 0x00).put((byte) 0xA4).put((byte) 0x04).put((byte) 0x00)
                .put((byte) name.length).put(name).put((byte) 0x00).array());
        return new Iso7816.Response(response);
    }

    public static Iso7816.Response readBinary(NfcTag nfcTag, int sfi) {
        //00 b0 eb 00 00
        byte[] data = new byte[5];
        data[0] = 0x00;
        data[1] = (byte) 0xB0;
        // Setting the top bit of P1 makes its low five bits an SFI, so SFI 0x15 gives P1 0x95.
        // Offset 0 and Le 0x00 read from the start of the file with no fixed length.
        data[2] = (byte) (0x80 | (sfi & 0x1F));
        data[3] = 0x00;
        data[4] = 0x00;

        byte[] response = transmit(nfcTag, data);
        return new Iso7816.Response(response);
    }

}
