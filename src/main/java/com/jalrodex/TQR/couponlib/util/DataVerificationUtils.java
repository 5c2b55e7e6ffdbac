/*
 * Checks the signature on a ResultData response. verify takes the signature and signTranTime from
 * its DataBean and builds a hex body from the time through SignatureUtils. netDataVerification
 * turns the hex inputs into bytes and passes them, with a fixed identifier, to SignVerifier. The
 * result goes to BodyCallBack, as onSuccess with the response or onFailed with FAIL_MESSAGE.
 */
package com.jalrodex.TQR.couponlib.util;

import com.jalrodex.TQR.couponlib.api.BodyCallBack;
import com.jalrodex.TQR.couponlib.core.crypto.SignVerifier;
import com.jalrodex.TQR.couponlib.crypto.ByteUtils;
import com.jalrodex.TQR.couponlib.model.bo.DataBean;
import com.jalrodex.TQR.couponlib.model.bo.ResultData;

import java.io.IOException;

import org.bouncycastle.util.encoders.Base64;

public class DataVerificationUtils {
    public static final String FAIL_MESSAGE = "数据验签失败";

    public static boolean netDataVerification(String signbodyHex, String sign, String publicKey) {
        byte[] sourceData = ByteUtils.hexToBytes(signbodyHex);
        // Encoding the key bytes to Base64 here and decoding them again in the verify call gives
        // back the same bytes.
        String pubkS = new String(Base64.encode(ByteUtils.hexToBytesStrict(publicKey)/*公钥*/));
        // A fixed 16-byte identifier, written as 32 hex digits, passed as the verifier's first
        // argument.
        String id = "31323334353637383132333435363738";
        byte[] c = ByteUtils.hexToBytesStrict(sign/*签名*/);
        // If SignVerifier throws IOException, vs stays false, so the data counts as failing
        // verification.
        boolean vs = false;
        try {
            vs = SignVerifier.verify(ByteUtils.hexToBytesStrict(id)
                    , Base64.decode(pubkS.getBytes())/*公钥*/, sourceData, c);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return vs;
    }

    public static <T> void verify(T response, String publicKey, BodyCallBack bodyCallBack) {
        // For a null response neither callback runs.
        if (response == null) {
            return;
        }
        // A non-null response that is not a ResultData throws ClassCastException here.
        ResultData resultData = (ResultData) response;
        DataBean dataBean = ((ResultData) response).getData();
        String signature = dataBean.getSignature();
        String signTranTime = dataBean.getSignTranTime();
        // The body checked against the signature comes only from signTranTime.
        String verificationBodyHex = SignatureUtils.formatSignTime(signTranTime);
        boolean result = netDataVerification(verificationBodyHex, signature, publicKey);
        if (result) {
            bodyCallBack.onSuccess(response);
        } else {
            bodyCallBack.onFailed(FAIL_MESSAGE);
        }
    }
}
