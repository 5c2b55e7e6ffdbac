package com.jalrodex.TQR.couponlib.util;

import com.jalrodex.TQR.couponlib.api.BodyCallBack;
import com.jalrodex.TQR.couponlib.cipher.sm.SM2Utils;
import com.jalrodex.TQR.couponlib.cipher.sm.Util;
import com.jalrodex.TQR.couponlib.model.bo.DataBean;
import com.jalrodex.TQR.couponlib.model.bo.ResultData;

import java.io.IOException;

import org.bouncycastle.util.encoders.Base64;

public class DataVerificationUtils {
    public static final String FAIL_MESSAGE = "数据验签失败";

    public static boolean netDataVerification(String signbodyHex, String sign, String publicKey) {
        byte[] sourceData = Util.hexStringToBytes(signbodyHex);
        String pubkS = new String(Base64.encode(Util.hexToByte(publicKey)/*公钥*/));
        String id = "31323334353637383132333435363738";
        byte[] c = Util.hexToByte(sign/*签名*/);
        boolean vs = false;
        try {
            vs = SM2Utils.verifySign(Util.hexToByte(id)
                    , Base64.decode(pubkS.getBytes())/*公钥*/, sourceData, c);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return vs;
    }

    public static <T> void verify(T response, String publicKey, BodyCallBack bodyCallBack) {
        if (response == null) {
            return;
        }
        ResultData resultData = (ResultData) response;
        DataBean dataBean = ((ResultData) response).getData();
        String signature = dataBean.getSignature();
        String signTranTime = dataBean.getSignTranTime();
        String verificationBodyHex = FieldFormatUtil.stringToHexString(signTranTime);
        boolean result = netDataVerification(verificationBodyHex, signature, publicKey);
        if (result) {
            bodyCallBack.onSuccess(response);
        } else {
            bodyCallBack.onFailed(FAIL_MESSAGE);
        }
    }
}
