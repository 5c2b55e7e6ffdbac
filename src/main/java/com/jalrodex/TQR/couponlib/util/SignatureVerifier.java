/*
 * Verifies a server response's signature before handing the response to a callback: the signing
 * time and signature come from the response data and are checked with SignVerifier against the app
 * key and a fixed key.
 */
package com.jalrodex.TQR.couponlib.util;

import com.jalrodex.TQR.couponlib.crypto.ByteUtils;
import com.jalrodex.TQR.couponlib.core.crypto.SignVerifier;
import com.jalrodex.TQR.couponlib.api.BodyCallBack;
import com.jalrodex.TQR.couponlib.model.bo.DataBean;
import com.jalrodex.TQR.couponlib.model.bo.ResultData;

import java.io.IOException;

import org.bouncycastle.util.encoders.Base64;

public class SignatureVerifier {


    /**
     * 处理数据验签，并把结果返回
     *
     * @param resultData
     * @param appkey
     * @param callBack
     */
    public static <T> void verifyAndDispatch(T resultData, String appkey, final BodyCallBack callBack) {
        // A null result calls neither callback, so the caller hears nothing; a non-null value must
        // be a ResultData, or the cast throws.
        if (resultData != null) {
            ResultData resultBO = (ResultData) resultData;
            DataBean dataBean = resultBO.getData();
            String signature = dataBean.getSignature();
            String signTime = SignatureUtils.formatSignTime(dataBean.getSignTranTime());
            boolean signOK = verifySignature(signTime, signature, appkey);
            if (signOK) {
                callBack.onSuccess(resultData);
            } else {
                callBack.onFailed("数据验签失败");
            }
        }
    }

    /**
     * All three inputs are hex text; the key and the signature go through the strict decoder,
     * while the time goes through plain hexToBytes after formatSignTime has reshaped it.
     */
    public static boolean verifySignature(String signTime, String signature, String appkey) {
        byte[] hexData = ByteUtils.hexToBytes(signTime);
        byte[] sm4KeyBytes = ByteUtils.hexToBytesStrict(appkey);
        String sm4KeyTag = new String(Base64.encode(sm4KeyBytes));
        byte[] hexVal = ByteUtils.hexToBytesStrict(signature);
        String Sm4Key1 = "31323334353637383132333435363738";
        byte[] KeyHex = ByteUtils.hexToBytesStrict(Sm4Key1);
        byte[] key = Base64.decode(sm4KeyTag.getBytes());
        boolean result = false;
        try {
            // An IOException from the verifier is printed and reported as a failed check.
            result = SignVerifier.verify(KeyHex, key, hexData, hexVal);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
