package com.zt.publicmodule.core.nfc;

import android.nfc.tech.IsoDep;

import java.io.IOException;

/**
 * An ISO-DEP card in the field. A failed exchange answers with no bytes, which reads as a failed
 * command.
 */
public class NfcTag {

    private final IsoDep isoDep;

    public NfcTag(IsoDep isoDep) {
        this.isoDep = isoDep;
    }

    public void connect() throws IOException {
        // Connects only when not already connected, so connect can be called more than once.
        if (!isoDep.isConnected()) {
            isoDep.connect();
        }
    }

    public byte[] transceive(byte[] data) {
        try {
            return isoDep.transceive(data);
        } catch (IOException e) {
            // The IOException cause is dropped. Callers only see the empty reply, which Response
            // reads as SW -1.
            return new byte[0];
        }
    }

    public void close() {
        try {
            isoDep.close();
        } catch (IOException e) {
            // the card has left the field
        }
    }
}
