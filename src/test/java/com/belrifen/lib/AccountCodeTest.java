/*
 * Robolectric tests for the AccountCode facade against a GatewayServer whose URL is put into
 * HttpPoster: each facade call must hit its own gateway path, hand back the reply's result code
 * and parsed body, and send an encrypted envelope holding the user id, app key and call arguments.
 * Other tests cover the card-issuing preference after an account-info reply, a failed result code
 * and the withhold-sign path. Every call runs through call(), which waits on a latch for the
 * listener.
 */
package com.belrifen.lib;

import android.app.Application;
import android.content.Context;

import com.belrifen.lib.api.GatewayApi;
import com.belrifen.lib.model.body.AccountInfoBody;
import com.belrifen.lib.model.body.BalanceDetailBody;
import com.belrifen.lib.model.body.CmbRechargeBody;
import com.belrifen.lib.model.body.PaymentOrderBody;
import com.belrifen.lib.model.vo.ChannelInfoVo;
import com.belrifen.lib.model.vo.PayWayVo;
import com.belrifen.lib.model.vo.RefundChannelListVo;
import com.belrifen.lib.softencryption.BelriFenEncryptor;
import com.belrifen.lib.util.HttpPoster;
import com.belrifen.lib.util.PreferenceUtil;
import com.google.gson.Gson;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountCodeTest {

    private GatewayServer server;
    private Context context;
    private AccountCode accountCode;

    @Before
    public void setUp() throws Exception {
        server = new GatewayServer();
        // Pointed at this test's server before the facade is built.
        HttpPoster.baseUrl = server.url();
        context = RuntimeEnvironment.getApplication();
        java.lang.reflect.Field instance = AccountCode.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the private static field instance by reflection keeps a facade from an earlier
        // test from being handed back by getInstance.
        instance.set(null, null);
        accountCode = AccountCode.getInstance(context);
    }

    @After
    public void tearDown() {
        // Each test gets its own server, which is stopped here.
        server.stop();
    }

    /** One call through the facade; returns {code, data}. */
    private Object[] call(java.util.function.Consumer<OnAccountCodeListener> c) throws Exception {
        final Object[] out = new Object[2];
        final CountDownLatch done = new CountDownLatch(1);
        c.accept(new OnAccountCodeListener() {
            @Override
            public void onSuccess(String resultCode, String resultMsg, Object data) {
                // onFail leaves out[1] null, which failedReplyIsPassedOnAsFailure checks with
                // assertNull.
                out[0] = resultCode;
                out[1] = data;
                done.countDown();
            }

            @Override
            public void onFail(String resultCode, String resultMsg) {
                out[0] = resultCode;
                done.countDown();
            }
        });
        // Fails the test if neither callback comes within five seconds, so a lost reply does not
        // hang the run.
        assertTrue("no answer", done.await(5, TimeUnit.SECONDS));
        return out;
    }

    /** Opens the last request's envelope: {"data": SM4(gateway key, hex(json))} and nothing else. */
    @SuppressWarnings("unchecked")
    private Map<String, String> lastRequest() throws Exception {
        Map<String, String> envelope = new Gson().fromJson(server.bodies.get(server.bodies.size() - 1), Map.class);
        assertEquals(1, envelope.size());
        // The SM4 key comes as hex text out of decryptDate.
        byte[] key = Hex.decode(new BelriFenEncryptor().decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"));
        byte[] in = Hex.decode(envelope.get("data"));
        // SM4 with PKCS7 padding, the default of PaddedBufferedBlockCipher, applied to each block
        // on its own.
        BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine());
        cipher.init(false, new KeyParameter(key));
        byte[] out = new byte[cipher.getOutputSize(in.length)];
        int n = cipher.processBytes(in, 0, in.length, out, 0);
        // getOutputSize only bounds the result; n counts the bytes written by both calls, after
        // doFinal strips the padding, so only the first n bytes are read.
        n += cipher.doFinal(out, n);
        // The plaintext is hex text, decoded once more to get the UTF-8 JSON.
        String json = new String(Hex.decode(new String(out, 0, n, StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        return new Gson().fromJson(json, Map.class);
    }

    @Test
    public void eachCallGoesToItsGatewayPathWithItsArguments() throws Exception {
        // Each reply body is wrapped in a one-element body array with success code 00000, e.g.
        // "5.00" becomes {"resultCode":"00000","body":["5.00"]}.
        String ok = "{\"resultCode\":\"00000\",\"body\":[%s]}";
        Object[][] cases = {
                // path, reply body, call, expected data type or value, expected extra request field
                {"gateway/cust/getaccountinfo", "{\"payConf\":\"1\",\"balance\":\"5.00\",\"refundStatus\":\"0\"}",
                        (Call) l -> accountCode.getAccountInfo("U1", "ORG", l), AccountInfoBody.class, null},
                {"gateway/cust/getbalance", "\"5.00\"", (Call) l -> accountCode.queryBalance("U1", "ORG", l), "5.00", null},
                {"gateway/tran/gettraninfos", "{\"total\":\"0\",\"tranInfos\":[]}",
                        (Call) l -> accountCode.getTransactionList("U1", "ORG", "2", "10", "", "d1", "d2", l), PaymentOrderBody.class, "pageNo=2"},
                {"gateway/recharge/getrechargerefundinfos", "{\"rechargeInfos\":[]}",
                        (Call) l -> accountCode.getBalanceDetailList("U1", "ORG", "3", "10", "", "", "", l), BalanceDetailBody.class, "pageNo=3"},
                {"gateway/refund/v2/getcustrefundacct", "{\"channelId\":\"1\",\"acctNo\":\"a@b\"}",
                        (Call) l -> accountCode.getRefundChannelList("U1", "ORG", l), RefundChannelListVo.class, null},
                {"gateway/refund/v2/refund", "\"\"", (Call) l -> accountCode.refundAccount("U1", "ORG", "2", l), "", "channelId=2"},
                {"gateway/refund/v2/refundallbackout", "\"\"", (Call) l -> accountCode.refundRecallAccount("U1", "ORG", l), "", null},
                {"gateway/channel/getchannelandagentflg", "{\"channelId\":\"6\",\"agentFlg\":\"1\",\"isSelected\":\"1\"}",
                        (Call) l -> accountCode.getChannelInfo("U1", "ORG", l), ChannelInfoVo.class, null},
                {"gateway/payconf/setpayconf", "\"6\"", (Call) l -> accountCode.setPaymentMode("U1", "ORG", "6", l), "", "payConf=6"},
                {"gateway/agentsign/zspagesign", "{\"h5url\":\"h\",\"pageInfo\":\"p\"}",
                        (Call) l -> accountCode.openWithholdCmb("U1", "ORG", "r://back", l), CmbRechargeBody.class, "returnUrl=r://back"},
                {"gateway/agentsign/zsagreeunsign", "\"\"", (Call) l -> accountCode.closeWithhold("U1", "ORG", l), "", null},
                {"gateway/channel/getchannels", "{\"channelId\":\"1\"}", (Call) l -> accountCode.queryPayWay("U1", "ORG", l), PayWayVo.class, null},
                {"gateway/tran/alipaypagepay", "\"alipay-order\"", (Call) l -> accountCode.againPayment("U1", "T9", l), "alipay-order", "tranSno=T9"},
                {"gateway/tran/zspagepay", "{\"h5url\":\"h\",\"pageInfo\":\"p\"}",
                        (Call) l -> accountCode.againPaymentCmb("U1", "T9", "r://repay", l), CmbRechargeBody.class, "returnUrl=r://repay"},
                {"gateway/tran/wechatpagepayh5", "{\"mwebUrl\":\"https://pay/m\"}",
                        (Call) l -> accountCode.againPaymentWeiXinH5("U1", "T9", l), "https://pay/m", "tranSno=T9"},
        };
        for (Object[] c : cases) {
            String path = (String) c[0];
            server.replies.put(path, String.format(ok, c[1]));
            Object[] answer = call((Call) c[2]);
            // The last recorded path must be this row's path, checked row by row.
            assertEquals(path, server.paths.get(server.paths.size() - 1));
            assertEquals(path, "00000", answer[0]);
            // A Class expects the data to be an instance of it, e.g. AccountInfoBody for
            // getaccountinfo; anything else must equal the data, as with "" for setpayconf even
            // though its reply body is "6".
            if (c[3] instanceof Class) {
                assertTrue(path, ((Class<?>) c[3]).isInstance(answer[1]));
            } else {
                assertEquals(path, c[3], answer[1]);
            }
            Map<String, String> request = lastRequest();
            assertEquals(path, "U1", request.get("userId"));
            assertEquals(path, AccountCode.appKey, request.get("appKey"));
            // orgCode is checked only when sent, since the againPayment calls take T9 where the
            // others take ORG.
            if (request.containsKey("orgCode")) {
                assertEquals(path, "ORG", request.get("orgCode"));
            }
            if (c[4] != null) {
                String[] kv = ((String) c[4]).split("=", 2);
                assertEquals(path, kv[1], request.get(kv[0]));
            }
        }
        // One request per case: no call may send extra requests.
        assertEquals(cases.length, server.paths.size());
    }

    @Test
    public void payConfZeroWithBalanceRevokesCardIssuingInfo() throws Exception {
        String reply = "{\"resultCode\":\"00000\",\"body\":[{\"payConf\":\"0\",\"balance\":\"%s\"}]}";
        PreferenceUtil.put("CARD_ISSUING_INFO", "CERT", context);
        server.replies.put("gateway/cust/getaccountinfo", String.format(reply, "0.00"));
        call(l -> accountCode.getAccountInfo("U1", "ORG", l));
        // With balance 0.00 the stored CARD_ISSUING_INFO value CERT stays.
        assertEquals("CERT", PreferenceUtil.get("CARD_ISSUING_INFO", "", context));

        server.replies.put("gateway/cust/getaccountinfo", String.format(reply, "12.50"));
        call(l -> accountCode.getAccountInfo("U1", "ORG", l));
        // With balance 12.50 it is cleared, read back as the default "".
        assertEquals("", PreferenceUtil.get("CARD_ISSUING_INFO", "", context));
    }

    @Test
    public void failedReplyIsPassedOnAsFailure() throws Exception {
        // A non-success resultCode with an empty body.
        server.replies.put("gateway/cust/getbalance", "{\"resultCode\":\"30013\",\"body\":[]}");
        Object[] answer = call(l -> accountCode.queryBalance("U1", "ORG", l));
        assertEquals("30013", answer[0]);
        assertNull(answer[1]);
    }

    @Test
    public void withholdSignNeedsAlipayInstalled() throws Exception {
        server.replies.put("gateway/agentsign/alipaypagesign", "{\"resultCode\":\"00000\",\"body\":[\"alipays://sign\"]}");
        Object[] answer = call(l -> new GatewayApi(context).alipayPageSign("U1", "ORG", "AK", "r://back", l));
        // Even with a success reply from the server, the listener is expected to get 00008.
        assertEquals("00008", answer[0]);
    }

    /**
     * Gives the lambdas in the Object[][] table a functional-interface type through the (Call)
     * casts, which they need as array elements of type Object.
     */
    interface Call extends java.util.function.Consumer<OnAccountCodeListener> {
    }
}
