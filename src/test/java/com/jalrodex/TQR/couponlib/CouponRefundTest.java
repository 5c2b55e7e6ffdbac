/*
 * Tests the coupon SDK's group-coupon refund against a local JDK HttpServer: setUp points
 * BaseHttpClient.baseUrl at the server under /marketing, the handler records each request path and
 * replies with answer, and tearDown restores the URL. refund() builds an answer carrying a
 * signature and SIGN_TIME, calls groupCouponRefund, and runs the main looper until a callback sets
 * outcome or ten seconds pass. The test signs SIGN_TIME with a fixed SM2 private key and derives
 * the matching public key, so only the untampered signature should pass.
 */
package com.jalrodex.TQR.couponlib;

import android.os.Looper;

import com.jalrodex.TQR.couponlib.api.BodyCallBack;
import com.jalrodex.TQR.couponlib.http.BaseHttpClient;
import com.jalrodex.TQR.couponlib.model.bo.ResultData;
import com.jalrodex.TQR.ridingcodelib.crypto.core.CryptoEngine;
import com.sun.net.httpserver.HttpServer;
import com.zt.paymodule.coupon.CouponSDK;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.util.encoders.Hex;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A group-coupon refund answer is handed on only when its signature verifies against the
 * platform key the app passes in.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponRefundTest {

    /**
     * The 16-byte signer ID passed to CryptoEngine.sign.
     */
    private static final byte[] ID = "1234567812345678".getBytes(StandardCharsets.US_ASCII);
    private static final String SIGN_TIME = "20261212120000";

    private final String baseUrl = BaseHttpClient.baseUrl;
    private HttpServer server;
    /**
     * Written on the test thread and read on the server's handler thread.
     */
    private volatile String answer;
    private String outcome;
    private String path;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path = exchange.getRequestURI().getPath();
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        BaseHttpClient.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/marketing";
        CouponSDK.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
        BaseHttpClient.baseUrl = baseUrl;
    }

    private String refund(String signature, String platformKey) throws InterruptedException {
        return refund("{\"userId\":\"u1\",\"orderNo\":\"o1\"}", signature, platformKey);
    }

    private String refund(String body, String signature, String platformKey) throws InterruptedException {
        answer = "{\"msg\":{\"code\":\"00000\",\"message\":\"ok\"},\"data\":{\"signature\":\"" + signature
                + "\",\"signTranTime\":\"" + SIGN_TIME + "\",\"list\":[\"1\"]}}";
        // Cleared so the wait loop below stops only on this call's callback.
        outcome = null;
        CouponSDK.getInstance().getCouponApi().groupCouponRefund(body, "5349", platformKey,
                new BodyCallBack<ResultData<String>>() {
                    @Override
                    public void onSuccess(ResultData<String> result) {
                        outcome = "success " + result.getData().getList().get(0);
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        outcome = "failed " + errorMessage;
                    }

                    @Override
                    public void onError(String errorMessage) {
                        outcome = "error " + errorMessage;
                    }
                });
        // Each pass runs the main looper so callbacks posted there can run; after ten seconds
        // without one, null is returned.
        long end = System.currentTimeMillis() + 10_000;
        while (outcome == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return outcome;
    }

    @Test
    public void refundAnswerIsVerifiedBeforeItIsHandedOn() throws Exception {
        X9ECParameters x9 = GMNamedCurves.getByName("sm2p256v1");
        BigInteger d = new BigInteger("1f2e3d4c5b6a79881f2e3d4c5b6a79881f2e3d4c5b6a79881f2e3d4c5b6a7988", 16);
        // G·d in uncompressed encoding starts with the byte 04; substring(2) drops it, leaving the
        // 128 hex characters of x and y.
        String platformKey = Hex.toHexString(x9.getG().multiply(d).normalize().getEncoded(false)).substring(2);
        String signature = Hex.toHexString(CryptoEngine.sign(ID, d.toByteArray(), SIGN_TIME.getBytes(StandardCharsets.US_ASCII)));

        assertEquals("success 1", refund(signature, platformKey));
        assertEquals("/marketing/coupon/groupCouponRefund", path);

        // Changing the first hex digit gives a different signature, which must be refused.
        String tampered = (signature.charAt(0) == '0' ? "1" : "0") + signature.substring(1);
        assertEquals("failed 数据验签失败", refund(tampered, platformKey));

        // a body that is no JSON is refused here, not sent with the last request's body
        path = null;
        assertEquals("failed 非法参数", refund("userId=u1", signature, platformKey));
        assertNull(path);
    }
}
