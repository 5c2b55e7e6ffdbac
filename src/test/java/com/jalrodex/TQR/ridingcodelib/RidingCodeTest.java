/*
 * Exercises RidingCode and Sm4Cipher with a fresh SM2 key pair per test: building the key-update
 * request, making and signing an offline riding code, and handling card-issuer and key-update
 * replies from a local HTTP server. storeKeys and cert write the preference entries a successful
 * key and card-issuer update leave, so tests here and in QrQuotaCheckerTest can start from that
 * state without a server. answer() points the static HttpUtils.baseUrl at a one-path server only
 * while a call runs.
 */
package com.jalrodex.TQR.ridingcodelib;

import android.content.Context;

import com.jalrodex.TQR.ridingcodelib.model.info.ResultDataInfo;
import com.jalrodex.TQR.ridingcodelib.model.info.ResultRidingCode;
import com.jalrodex.TQR.ridingcodelib.service.Sm4Cipher;
import com.jalrodex.TQR.ridingcodelib.util.HexUtils;
import com.jalrodex.TQR.ridingcodelib.util.HttpUtils;
import com.jalrodex.TQR.ridingcodelib.util.Preferences;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.BigIntegers;
import org.bouncycastle.util.encoders.Hex;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RidingCodeTest {

    /**
     * The SM2 curve parameters, shared by key generation and by the decryption check in the
     * key-update test.
     */
    static final X9ECParameters X9 = GMNamedCurves.getByName("sm2p256v1");
    static final ECDomainParameters DOMAIN = new ECDomainParameters(X9.getCurve(), X9.getG(), X9.getN(), X9.getH());

    private Context context;
    private String priv;
    private String pubXY;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Field f = RidingCode.class.getDeclaredField("instance");
        f.setAccessible(true);
        // A static field is set with a null target; clearing it makes the next getInstance build a
        // new RidingCode on this test's fresh application context.
        f.set(null, null);
        ECKeyPairGenerator gen = new ECKeyPairGenerator();
        gen.init(new ECKeyGenerationParameters(DOMAIN, new SecureRandom()));
        AsymmetricCipherKeyPair pair = gen.generateKeyPair();
        // asUnsignedByteArray(32, d) left-pads the scalar, so priv is always 64 hex characters
        // even when d has leading zero bytes.
        priv = Hex.toHexString(BigIntegers.asUnsignedByteArray(32, ((ECPrivateKeyParameters) pair.getPrivate()).getD()));
        // getEncoded(false) gives 0x04 followed by X and Y, 65 bytes; dropping the first two hex
        // characters leaves the 128-character X then Y form passed to the library.
        pubXY = Hex.toHexString(((ECPublicKeyParameters) pair.getPublic()).getQ().getEncoded(false)).substring(2);
    }

    /** SM4 ECB encryption, as the server sends the user key pair. */
    static String sm4(String keyHex, String dataHex) {
        SM4Engine engine = new SM4Engine();
        engine.init(true, new KeyParameter(Hex.decode(keyHex)));
        byte[] in = Hex.decode(dataHex);
        byte[] out = new byte[in.length];
        // Block by block with no padding, so the input must be whole 16-byte blocks; each
        // 64-character key part is exactly two.
        for (int i = 0; i < in.length; i += 16) {
            engine.processBlock(in, i, out, i);
        }
        return Hex.toHexString(out);
    }

    /** Card-issuer certificate of 584 hex characters with its expiry (seconds) at [376,384). */
    static String cert(long expirySeconds) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < 584) {
            sb.append("0123456789abcdef");
        }
        sb.setLength(584);
        // %08x gives exactly 8 characters for values up to 0xffffffff, keeping the length at 584;
        // for example 4096 seconds is written as 00001000.
        sb.replace(376, 384, String.format("%08x", expirySeconds));
        return sb.toString();
    }

    /** What a successful updateKey and updateCardIssuer leave in the riding-code cache. */
    static void storeKeys(Context context, String userId, String rnd, String priv, String pubXY, long keyEffective, long certExpiry, int quota) {
        Preferences.put("APP_USER_ID", userId, context);
        Preferences.put("USER_PRIVATE_KEY_SM4_KEY", rnd, context);
        Preferences.put("USER_PRIVATE_KEY", sm4(rnd, priv), context);
        Preferences.put("USER_PUBLIC_KEY_X", sm4(rnd, pubXY.substring(0, 64)), context);
        Preferences.put("USER_PUBLIC_KEY_Y", sm4(rnd, pubXY.substring(64)), context);
        // The key's creation time is stamped now, while its effective time (milliseconds) and the
        // certificate's expiry (seconds) come from the caller.
        Preferences.put("KEY_RISE_TIME", String.valueOf(System.currentTimeMillis()), context);
        Preferences.put("KEY_EFFECTIVE_TIME", String.valueOf(keyEffective), context);
        Preferences.put("CARD_ISSUING_INFO", cert(certExpiry), context);
        Preferences.put("PRODUCE_QR_COUNT", quota, context);
    }

    @Test
    public void keyUpdateEncryptsTheRandomKeyAndOfflineCodeIsSignedWithTheUserKey() throws Exception {
        RidingCode ridingCode = RidingCode.getInstance(context);

        // the random SM4 key goes to the server SM2-encrypted (C1C2C3) under the platform key
        ResultDataInfo info = ridingCode.updateKeySignBodyData("u1", pubXY);
        assertEquals("00000", info.getResultCode());
        String protectKey = new JSONObject(info.getSignParamData()).getString("protectKey");
        SM2Engine sm2 = new SM2Engine(SM2Engine.Mode.C1C2C3);
        sm2.init(false, new ECPrivateKeyParameters(new java.math.BigInteger(priv, 16), DOMAIN));
        // protectKey is SM2 C1C2C3 output with its leading 04 byte dropped, so 04 is put back
        // first; the test's private key recovers it because it was encrypted under the public key
        // passed in as pubXY.
        byte[] c = Hex.decode("04" + protectKey);
        String rnd = Hex.toHexString(sm2.processBlock(c, 0, c.length));
        // The stored copy may differ in letter case, so it is lowercased to match toHexString's
        // output.
        assertEquals(((String) Preferences.get("USER_PRIVATE_KEY_SM4_KEY_CACHE", "", context)).toLowerCase(), rnd);

        long now = System.currentTimeMillis();
        // Key and certificate valid for another hour and a quota of 2, so one code can be made and
        // one is left afterwards.
        storeKeys(context, "u1", rnd, priv, pubXY, now + 3600_000L, now / 1000 + 3600, 2);
        ResultRidingCode code = ridingCode.riseRidingCode("u1");

        assertEquals("00000", code.getResultCode());
        String qr = code.getRidingCode();
        // 728 characters: 6 leading, then the 584-character certificate in upper case ending at
        // 590; the first 598 are what is signed, two characters follow, then a 128-character
        // signature of 64 bytes.
        assertEquals(728, qr.length());
        assertTrue(qr.startsWith("800169" + cert(now / 1000 + 3600).toUpperCase()));
        String signed = qr.substring(0, 598);
        assertEquals("15", qr.substring(598, 600));
        Sm4Cipher cipher = new Sm4Cipher();
        assertTrue(cipher.verify(signed, qr.substring(600), pubXY));
        assertEquals(1, Preferences.get("PRODUCE_QR_COUNT", 0, context));
    }

    @Test
    public void tamperedSignatureOrDataIsRefused() {
        Sm4Cipher cipher = new Sm4Cipher();
        String data = "0102030405060708";
        // RidingCode.sign(data, key), as the app calls it
        String sig = RidingCode.getInstance(context).sign(data, priv);
        // 128 hex characters, 64 bytes; flipping its last character or changing the data's last
        // byte must each make verify fail.
        assertEquals(128, sig.length());
        assertTrue(cipher.verify(data, sig, pubXY));

        char last = sig.charAt(127);
        String tampered = sig.substring(0, 127) + (last == '0' ? '1' : '0');
        assertFalse(cipher.verify(data, tampered, pubXY));
        assertFalse(cipher.verify("0102030405060709", sig, pubXY));
    }

    private String updateCardIssuer(String answer) throws Exception {
        return answer("/code/security/sign", answer, listener ->
                RidingCode.getInstance(context).updateCardIssuerData("{\"userId\":\"u1\"}", "00", pubXY, listener));
    }

    /** Serves one reply on path while call runs; returns the result code the listener got. */
    private String answer(String path, String answer, java.util.function.Consumer<OnRidingCodeListener> call) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        String baseUrl = HttpUtils.baseUrl;
        HttpUtils.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        final String[] outcome = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        // Either callback records its code and releases the latch; finally stops the server and
        // restores the base URL even when the wait fails.
        try {
            call.accept(new OnRidingCodeListener() {
                @Override
                public void onSuccess(String resultCode, String resultMsg, String data) {
                    outcome[0] = resultCode;
                    done.countDown();
                }

                @Override
                public void onFail(String resultCode, String resultMsg) {
                    outcome[0] = resultCode;
                    done.countDown();
                }
            });
            assertTrue(done.await(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
            HttpUtils.baseUrl = baseUrl;
        }
        return outcome[0];
    }

    @Test
    public void cardIssuerAnswerIsStoredOnlyWhenSignedByThePlatformKeyAndTheUserKeyIsValid() throws Exception {
        long now = System.currentTimeMillis();
        String cert = cert(now / 1000 + 3600);
        storeKeys(context, "u1", "00112233445566778899aabbccddeeff", priv, pubXY, now + 3600_000L, now / 1000 + 3600, 0);
        Preferences.put("CARD_ISSUING_INFO", "", context);
        // The signed content is the certificate followed by the hex of the code user id, server
        // time and count, as the reply carries them.
        String signed = cert + HexUtils.stringToHex("c1" + "20261212120000" + "50");
        // Sm4Cipher.decrypt over that content with the test's private key gives the signature the
        // reply must carry to pass the check against pubXY.
        String good = new Sm4Cipher().decrypt(signed, priv);
        String answer = "{\"resultCode\":\"00000\",\"body\":[{\"signData\":\"" + cert
                + "\",\"codeUserId\":\"c1\",\"serverTime\":\"20261212120000\",\"signEffectiveCount\":\"50\",\"signature\":\"%s\"}]}";

        // Changing the first character breaks the signature, so the reply is refused with 00006
        // and no certificate is stored.
        String forged = (good.charAt(0) == '0' ? "1" : "0") + good.substring(1);
        assertEquals("00006", updateCardIssuer(String.format(answer, forged)));
        assertEquals("", Preferences.get("CARD_ISSUING_INFO", "", context));

        assertEquals("00000", updateCardIssuer(String.format(answer, good)));
        assertEquals(cert, Preferences.get("CARD_ISSUING_INFO", "", context));
        // On the accepted reply the stored count becomes the reply's signEffectiveCount, 50,
        // replacing the 0 written above.
        assertEquals(50, Preferences.get("PRODUCE_QR_COUNT", 0, context));

        Preferences.put("KEY_EFFECTIVE_TIME", String.valueOf(now - 1), context);
        // Once the key has lapsed, even the correctly signed reply fails with 00003.
        assertEquals("00003", updateCardIssuer(String.format(answer, good)));
    }

    @Test
    public void keyUpdateWithAnUnreadableReplyFailsAndKeepsTheKeys() throws Exception {
        long now = System.currentTimeMillis();
        storeKeys(context, "u1", "00112233445566778899aabbccddeeff", priv, pubXY, now + 3600_000L, now / 1000 + 3600, 5);
        String key = (String) Preferences.get("USER_PRIVATE_KEY", "", context);

        // An HTML error page where JSON is expected yields 00002; the stored private key stays as
        // it was and a code can still be made offline from the quota of 5.
        assertEquals("00002", answer("/code/security/genSM2Key", "<html>502 Bad Gateway</html>", listener ->
                RidingCode.getInstance(context).updateKeyData("{\"userId\":\"u1\"}", "sig", pubXY, listener)));
        assertEquals(key, Preferences.get("USER_PRIVATE_KEY", "", context));
        assertEquals("00000", RidingCode.getInstance(context).riseRidingCode("u1").getResultCode());
    }
}
