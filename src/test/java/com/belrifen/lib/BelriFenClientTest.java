/*
 * Drives BelriFenClient end to end against a GatewayServer on a local port, with Robolectric
 * supplying the Android context and the preferences that hold the client's keys and user id. setUp
 * points HttpUtil.baseUrl at a fresh server before each test builds its client. Tests set per-path
 * replies on that server, then check result codes, stored preferences, and the request paths and
 * bodies the server recorded. Asynchronous calls go through call(), which blocks until the
 * listener answers. The synchronous build and riding-code methods are checked directly, down to
 * the exact hex sign text and an SM2 signature check of a generated code.
 */
package com.belrifen.lib;

import android.app.Application;
import android.content.Context;

import com.belrifen.lib.api.BelriFenClient;
import com.belrifen.lib.crypto.sm.Sm2KeyGenerator;
import com.belrifen.lib.model.info.GCUserInfo;
import com.belrifen.lib.model.info.ResultDataInfo;
import com.belrifen.lib.model.info.ResultRidingCode;
import com.belrifen.lib.util.ConvertUtil;
import com.belrifen.lib.util.HttpUtil;
import com.belrifen.lib.util.PreferenceUtil;
import com.google.gson.Gson;
import com.jalrodex.TQR.ridingcodelib.crypto.core.CryptoEngine;

import org.bouncycastle.util.encoders.Hex;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BelriFenClientTest {

    /**
     * User ID handed to every CryptoEngine.sign call here; the genuine-reply case can only pass if
     * register verifies with this same ID.
     */
    private static final byte[] SM2_ID = "1234567812345678".getBytes();

    private GatewayServer server;
    private Context context;
    private BelriFenClient client;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server on a new port, so the static baseUrl has to be set again
        // on every run or requests would go to a port that is no longer served.
        server = new GatewayServer();
        HttpUtil.baseUrl = server.url();
        context = RuntimeEnvironment.getApplication();
        client = new BelriFenClient(context);
    }

    @After
    public void tearDown() {
        // Stops at once, with no delay, freeing the port.
        server.stop();
    }

    /**
     * Hex of the string's default-charset bytes, for example hex("U1") gives 5531; the expected
     * sign texts are built by joining these pieces.
     */
    private static String hex(String s) {
        return ConvertUtil.bytesToHex(s.getBytes());
    }

    /** Runs one async call; returns {"ok"|"fail", code, data}. */
    private Object[] call(java.util.function.Consumer<OnRidingCodeListener> c) throws Exception {
        // Slot 0 holds ok or fail, slot 1 the result code, slot 2 the data, which stays null on
        // failure.
        final Object[] out = new Object[3];
        // The listener may be called on another thread; counting down after the writes and
        // awaiting before the read makes the three slots visible to the test thread.
        final CountDownLatch done = new CountDownLatch(1);
        c.accept(new OnRidingCodeListener() {
            @Override
            public void onSuccess(String resultCode, String resultMsg, Object data) {
                out[0] = "ok";
                out[1] = resultCode;
                out[2] = data;
                done.countDown();
            }

            @Override
            public void onFail(String resultCode, String resultMsg) {
                out[0] = "fail";
                out[1] = resultCode;
                done.countDown();
            }
        });
        // Fails the test if neither callback fires within five seconds, instead of returning empty
        // slots.
        assertTrue("no answer", done.await(5, TimeUnit.SECONDS));
        return out;
    }

    @Test
    public void issuerDataCarriesEveryFieldInBodyAndSignText() {
        ResultDataInfo info = client.buildUpdateIssuerDataWithKeyInit("U1", "AK", "ORG", "", "ACCT", "REF",
                "PAY", "CM", "CP", "FT", "PI");
        assertEquals("00000", info.getResultCode());
        @SuppressWarnings("unchecked")
        Map<String, String> body = new Gson().fromJson(info.getSignParamData(), Map.class);
        assertEquals("FT", body.get("flagType"));
        String publicKey = body.get("publicKey");
        // the user's fresh public key in compressed form: 02/03 + X
        assertEquals(66, publicKey.length());
        assertTrue(publicKey.startsWith("02") || publicKey.startsWith("03"));
        // The sign text is transId 01004 followed by the field hexes in a fixed order that differs
        // from the argument order: REF, passed sixth, comes after CP, and the public key goes in
        // as it is, since it is already hex, with tranTime from the body last. For example,
        // hex("01004") is 3031303034.
        String expected = hex("01004") + hex("U1") + hex("AK") + hex("ORG") + publicKey + hex("ACCT") + hex("PAY")
                + hex("CM") + hex("CP") + hex("REF") + hex("FT") + hex("PI") + hex(body.get("tranTime"));
        assertEquals(expected, info.getSignBodyData());
    }

    @Test
    public void expiredLocalKeyIsRegeneratedAndRefusedForSigning() throws Exception {
        client.buildUpdateIssuerDataWithKeyInit("U1", "AK", "ORG", "", "A", "R", "P", "C", "C", "F", "I");
        String firstKey = (String) PreferenceUtil.get("USER_PRIVATE_KEY", "", context);
        long effective = Long.parseLong((String) PreferenceUtil.get("KEY_EFFECTIVE_TIME", "", context));
        // After init, the key's effective time lies more than 23 hours past now.
        assertTrue(effective > System.currentTimeMillis() + 23 * 3600 * 1000L);

        // Backdating the effective time by one second makes the stored key count as expired.
        PreferenceUtil.put("KEY_EFFECTIVE_TIME", String.valueOf(System.currentTimeMillis() - 1000), context);
        Object[] answer = call(l -> client.updateSign(new HashMap<String, String>(), "sig", "pk", l));
        // The refusal, 00003, comes with an empty path list, so the expiry check runs before any
        // HTTP request is made.
        assertEquals("00003", answer[1]);
        assertTrue(server.paths.isEmpty());

        // The next init replaces the expired private key with a new one.
        client.buildUpdateIssuerDataWithKeyInit("U1", "AK", "ORG", "", "A", "R", "P", "C", "C", "F", "I");
        assertNotEquals(firstKey, PreferenceUtil.get("USER_PRIVATE_KEY", "", context));
    }

    @Test
    public void registerReplyIsTakenOnlyWithThePlatformSignature() throws Exception {
        Map<String, String> platform = Sm2KeyGenerator.generateKeyPair();
        // LinkedHashMap keeps insertion order, so values() yields the fields in the order the sign
        // text needs; the signature entry is added only after the text is built.
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("transId", "01000");
        reply.put("appKey", "AK");
        reply.put("codeUserId", "C42");
        reply.put("custName", "N");
        reply.put("custPhone", "138");
        reply.put("bankCardNo", "6222");
        reply.put("idType", "1");
        reply.put("idNumber", "ID");
        reply.put("state", "1");
        reply.put("serverTime", "20261212200000");
        StringBuilder text = new StringBuilder();
        for (String v : reply.values()) {
            text.append(hex(v));
        }
        // The genuine signature is the platform private key over the concatenated hex of the ten
        // reply values.
        byte[] signature = CryptoEngine.sign(SM2_ID, Hex.decode(platform.get("privateKey")), Hex.decode(text.toString()));
        // The request body is built once and sent by both register calls.
        ResultDataInfo request = client.buildApplyRegisterData("U1", "AK");
        @SuppressWarnings("unchecked")
        Map<String, String> bodyMap = new Gson().fromJson(request.getSignParamData(), Map.class);

        // signed by another key: refused, nothing stored
        byte[] forged = CryptoEngine.sign(SM2_ID, Hex.decode(Sm2KeyGenerator.generateKeyPair().get("privateKey")),
                Hex.decode(text.toString()));
        // Only the signature differs from the genuine reply; the fields and the signed text stay
        // the same.
        reply.put("signature", Hex.toHexString(forged));
        // The record goes inside a one-element body array under resultCode 00000, so the test
        // shows that a success code alone does not get a reply accepted.
        server.replies.put("sdk/cust/register", "{\"resultCode\":\"00000\",\"body\":[" + new Gson().toJson(reply) + "]}");
        Object[] answer = call(l -> client.register(bodyMap, "backend-sig", platform.get("publicKey"), l));
        // A bad signature gives 00006 and leaves CODE_USER_ID unset.
        assertEquals("00006", answer[1]);
        assertEquals("", PreferenceUtil.get("CODE_USER_ID", "", context));
        @SuppressWarnings("unchecked")
        Map<String, String> sent = new Gson().fromJson(server.bodies.get(0), Map.class);
        assertEquals("backend-sig", sent.get("signature"));
        assertEquals("01000", sent.get("transId"));

        // Putting to an existing key keeps its position in the map, and the swapped value is not
        // part of the signed text.
        reply.put("signature", Hex.toHexString(signature));
        server.replies.put("sdk/cust/register", "{\"resultCode\":\"00000\",\"body\":[" + new Gson().toJson(reply) + "]}");
        answer = call(l -> client.register(bodyMap, "backend-sig", platform.get("publicKey"), l));
        // With the genuine signature, the user info reaches onSuccess and its codeUserId is
        // stored.
        assertEquals("ok", answer[0]);
        assertEquals("C42", ((GCUserInfo) answer[2]).getCodeUserId());
        assertEquals("C42", PreferenceUtil.get("CODE_USER_ID", "", context));
    }

    @Test
    public void ridingCodeIsSignedByTheUserKeyAndRetriesRunOut() {
        client.buildUpdateIssuerDataWithKeyInit("U1", "AK", "ORG", "", "A", "R", "P", "C", "C", "F", "I");
        // Read after init so that it belongs to the stored key pair; the verification below passes
        // only if generateRidingCode signs with that pair's private key.
        String publicKey = new Gson().<Map<String, String>>fromJson(
                client.buildUpdateIssuerData("U1", "AK", "ORG", "A", "R", "P", "C", "C", "F", "I").getSignParamData(),
                Map.class).get("publicKey");
        String cert = "AB12CD34";
        // The card-issuing info appears verbatim right after the 800169 head of the code.
        PreferenceUtil.put("CARD_ISSUING_INFO", cert, context);

        ResultRidingCode code = client.generateRidingCode();
        assertEquals("00000", code.getResultCode());
        String qr = code.getRidingCode();
        // With the 8-character cert, the signed prefix is 6 + 8 + 8 = 22 characters: the
        // six-character head, the cert, and eight more. Characters 22 and 23 must read 15, and the
        // signature hex starts at 24.
        String prefix = qr.substring(0, 6 + cert.length() + 8);
        assertTrue(prefix.startsWith("800169" + cert));
        assertEquals("15", qr.substring(prefix.length(), prefix.length() + 2));
        assertTrue(com.belrifen.lib.softencryption.CodeEngine.getInstance().verifySignature(prefix,
                qr.substring(prefix.length() + 2), publicKey));

        // card-issuing info revoked: no code, three tries, then 99999
        PreferenceUtil.put("CARD_ISSUING_INFO", "", context);
        for (int i = 0; i < 3; i++) {
            // Each failing call on this client counts as one try; the fourth call answers 99999
            // instead of 00016.
            assertEquals("00016", client.generateRidingCode().getResultCode());
        }
        assertEquals("99999", client.generateRidingCode().getResultCode());
    }

    @Test
    public void keyUpdateWithAnUnreadableReplyFailsAndKeepsTheKeys() throws Exception {
        client.buildUpdateIssuerDataWithKeyInit("U1", "AK", "ORG", "", "A", "R", "P", "C", "C", "F", "I");
        String key = (String) PreferenceUtil.get("USER_PRIVATE_KEY", "", context);
        // A non-JSON body sent with status 200 cannot be parsed, which gives 00002.
        server.replies.put("sdk/security/genSM2Key", "<html>502 Bad Gateway</html>");
        Object[] answer = call(l -> client.generateSM2Keys(new HashMap<String, String>(), "sig", "pk", l));
        assertEquals("00002", answer[1]);
        // The stored private key is the same one as before the failed update.
        assertEquals(key, PreferenceUtil.get("USER_PRIVATE_KEY", "", context));
    }
}
