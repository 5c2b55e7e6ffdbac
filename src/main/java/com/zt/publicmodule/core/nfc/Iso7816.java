package com.zt.publicmodule.core.nfc;

/**
 * ISO 7816-4 pieces used by the card reader.
 */
public class Iso7816 {

    /**
     * A card's reply: data bytes followed by the two status bytes SW1 SW2.
     */
    public static class Response {
        private final byte[] data;

        public Response(byte[] bytes) {
            // A null reply is treated as empty, so getSw12 gives -1 and isOkey gives false instead
            // of throwing.
            this.data = bytes == null ? new byte[0] : bytes;
        }

        /** SW1 SW2 as one number, e.g. 0x9000; -1 for a reply too short to carry them. */
        public int getSw12() {
            if (data.length < 2) {
                return -1;
            }
            // Uses the last two bytes, e.g. ... 90 00 gives 0x9000. The masks keep SW1 0x90 from
            // turning negative.
            return ((data[data.length - 2] & 0xFF) << 8) | (data[data.length - 1] & 0xFF);
        }

        /** 9000 means the command succeeded. */
        public boolean isOkey() {
            return getSw12() == 0x9000;
        }

        /** Number of data bytes, without the status bytes. */
        public int size() {
            // Replies shorter than two bytes have no data; max keeps the size at 0 or above.
            return Math.max(0, data.length - 2);
        }

        /** The data bytes, without the status bytes. */
        public byte[] getBytes() {
            // Returns a new array, so callers can change it without touching the reply.
            byte[] ret = new byte[size()];
            System.arraycopy(data, 0, ret, 0, ret.length);
            return ret;
        }
    }
}
