/*
 * Renders QR bitmaps with QRCodeUtils.createQrBitmap and reads them back with ZXing to check the
 * payload and the pixel size. A hex string must come back as its raw bytes, other text as the same
 * text, and an empty string must give no bitmap.
 */
package com.zt.paymodule.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zt.publicmodule.core.util.DisplayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** The ride/coupon QR bitmap: a hex code is drawn as its bytes, at the asked size in dp. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeUtilsTest {

    /**
     * Copies the ARGB pixels into a luminance source, binarizes them and decodes one QR code;
     * ZXing throws if none is found.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        // The ISO-8859-1 hint maps each byte 0 to 255 to one char, so getBytes with the same
        // charset gives back the encoded bytes.
        return new QRCodeReader().decode(binary,
                Collections.singletonMap(DecodeHintType.CHARACTER_SET, "ISO-8859-1")).getText();
    }

    @Test
    public void hexCodeIsDrawnAsItsBytesAtTheAskedSize() throws Exception {
        // 38 hex digits, so 19 bytes are expected, first 0x0A and last 0xFF; the 00 and FF pairs
        // test bytes outside printable text.
        String code = "0A1B2C3D4E5F60718293A4B5C6D7E8F90001FF";
        Bitmap bitmap = QRCodeUtils.createQrBitmap(RuntimeEnvironment.getApplication(), code, 220, 220);
        assertNotNull(bitmap);
        // The size is asked in dp and compared after dip2px, so the check holds at whatever
        // density the runner reports.
        int px = DisplayUtils.dip2px(RuntimeEnvironment.getApplication(), 220);
        assertEquals(px, bitmap.getWidth());
        assertEquals(px, bitmap.getHeight());
        byte[] bytes = decode(bitmap).getBytes(StandardCharsets.ISO_8859_1);
        // Half the hex length proves each pair of digits became one byte rather than two
        // characters.
        assertEquals(code.length() / 2, bytes.length);
        assertEquals((byte) 0x0A, bytes[0]);
        assertEquals((byte) 0xFF, bytes[bytes.length - 1]);
    }

    @Test
    public void textThatIsNoHexIsDrawnAsTextAndEmptyGivesNoBitmap() throws Exception {
        Bitmap bitmap = QRCodeUtils.createQrBitmap(RuntimeEnvironment.getApplication(), "ride-XYZ", 100, 100);
        assertEquals("ride-XYZ", decode(bitmap));
        assertNull(QRCodeUtils.createQrBitmap(RuntimeEnvironment.getApplication(), "", 100, 100));
    }
}
