/*
 * Runs AccountCode.getAccountInfo against a local HTTP server that records the request and replies
 * with the answer the test set, then checks what was sent and which listener callback fired. setUp
 * starts the server on a free port and redirects the static HttpClient.baseUrl to it. tearDown
 * stops it and restores the value saved when the test instance was made. The listener fills result
 * and body and releases a one-count latch, which getAccountInfo waits on for up to ten seconds, so
 * the callback may run on any thread.
 */
package com.jalrodex.TQR.accountcodelib;

import com.jalrodex.TQR.accountcodelib.model.body.AccountInfoBody;
import com.jalrodex.TQR.accountcodelib.util.HttpClient;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountCodeGatewayTest {

    /**
     * JUnit builds a new instance for each test, so this captures the base URL as it was before
     * setUp changes it.
     */
    private final String baseUrl = HttpClient.baseUrl;
    private HttpServer server;
    /**
     * Set by each test before the call and read on the server's handler thread, hence volatile;
     * path and request carry values the other way.
     */
    private volatile String answer;
    private volatile String path;
    private volatile String request;

    /**
     * Holds the outcome, "success" or "fail", then the result code, then the message, which only
     * onFail fills.
     */
    private final String[] result = new String[3];
    private final CountDownLatch done = new CountDownLatch(1);
    private Object body;

    private final OnAccountCodeListener listener = new OnAccountCodeListener() {
        @Override
        public void onSuccess(String resultCode, String resultMsg, Object b) {
            result[0] = "success";
            result[1] = resultCode;
            body = b;
            done.countDown();
        }

        @Override
        public void onFail(String resultCode, String resultMsg) {
            result[0] = "fail";
            result[1] = resultCode;
            result[2] = resultMsg;
            done.countDown();
        }
    };

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path = exchange.getRequestURI().getPath();
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // Reads until the stream ends, so the whole request body is kept even when it arrives
            // in pieces.
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            request = new String(buf.toByteArray(), StandardCharsets.UTF_8);
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        HttpClient.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
        HttpClient.baseUrl = baseUrl;
    }

    private void getAccountInfo() throws InterruptedException {
        AccountCode.getInstance(RuntimeEnvironment.getApplication()).getAccountInfo("u1", listener);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void accountInfoIsSentEncryptedAndItsBodyHandedOn() throws Exception {
        answer = "{\"resultCode\":\"00000\",\"resultMsg\":\"ok\",\"body\":[{\"balance\":\"12.50\",\"paymentStat\":\"1\"}]}";
        getAccountInfo();

        assertEquals("/gateway/cust/getaccountinfo", path);
        // {"data": hex(SM4(key 11..11, json))}
        byte[] cipherText = Hex.decode(new JSONObject(request).getString("data"));
        // With no mode wrapper the cipher runs SM4 block by block (ECB), and
        // PaddedBufferedBlockCipher defaults to PKCS7 padding, which doFinal strips; n ends as the
        // real plain-text length, below getOutputSize's bound.
        BufferedBlockCipher sm4 = new PaddedBufferedBlockCipher(new SM4Engine());
        sm4.init(false, new KeyParameter(Hex.decode("11111111111111111111111111111111")));
        byte[] plain = new byte[sm4.getOutputSize(cipherText.length)];
        int n = sm4.processBytes(cipherText, 0, cipherText.length, plain, 0);
        n += sm4.doFinal(plain, n);
        JSONObject params = new JSONObject(new String(plain, 0, n, StandardCharsets.UTF_8));
        assertEquals("u1", params.getString("userId"));
        assertEquals("jalrodex-app-key", params.getString("appKey"));

        assertEquals("success", result[0]);
        // The body array's entry reaches onSuccess as an AccountInfoBody, not as raw JSON.
        assertEquals("12.50", ((AccountInfoBody) body).getBalance());
    }

    @Test
    public void serverErrorCodeIsPassedToOnFail() throws Exception {
        answer = "{\"resultCode\":\"10001\",\"resultMsg\":\"未开通\",\"body\":[]}";
        getAccountInfo();
        assertEquals("fail", result[0]);
        assertEquals("10001", result[1]);
        // The code is passed through from the server, but the message is the client's own fixed
        // text, not the server's resultMsg.
        assertEquals("获取账户信息失败", result[2]);
    }

    @Test
    public void unreachableServerFailsWith00002() throws Exception {
        int port;
        // Binding a socket to a free port and closing it leaves that port with no listener, so the
        // request is refused and the client reports 00002.
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            port = s.getLocalPort();
        }
        HttpClient.baseUrl = "http://127.0.0.1:" + port + "/";
        getAccountInfo();
        assertEquals("fail", result[0]);
        assertEquals("00002", result[1]);
    }
}
