/*
 * Wraps CryptoEngine calls for signing, signature checking and public-key encryption on
 * hex-encoded data. Each method turns its hex or BCD input into bytes, converts a hex key to
 * bytes, and passes it through Base64 encoding and decoding before handing it to CryptoEngine,
 * along with the same fixed hex constant. On IOException the stack trace is printed and the method
 * keeps its initial value: an empty array, false or an empty string.
 */
package com.jalrodex.TQR.ridingcodelib.service;

import com.jalrodex.TQR.ridingcodelib.crypto.core.ByteUtils;
import com.jalrodex.TQR.ridingcodelib.crypto.core.CryptoEngine;

import java.io.IOException;

import org.bouncycastle.util.encoders.Base64;

/**
 * 描述说明：签名、验签与加密工具类
 */
public class Sm4Cipher {



    public String decrypt(String hexStr, String key) {
        String sm = "";
        byte[] encryptResult = ByteUtils.BCD2Byte(hexStr);
        String sk = new String(Base64.encode(ByteUtils.fromHexString(key)));
        byte[] decryptResult = new byte[0];
        try {
            decryptResult = CryptoEngine.sign(ByteUtils.fromHexString("31323334353637383132333435363738"),
                    Base64.decode(sk.getBytes()), encryptResult);
        } catch (IOException e) {
            e.printStackTrace();
        }
        sm = ByteUtils.toHexString(decryptResult);
        return sm;
    }

    /**
     * 对skuId、sn与separator拼接的数据签名，再用公钥验签
     *
     * @return 拼接的数据 + "15" + 签名
     */
    public String signPayload(String skuId, String separator, String sn, String sk, String pk) {
        //返回的data数据
        String data = "";

        //前缀拼接
        String prefix = skuId + sn + separator;

        // The three fields are packed as one concatenated string, so their boundaries are not
        // marked in the signed bytes.
        byte[] prefixByte = ByteUtils.BCD2Byte(prefix);

        String sk2 = new String(Base64.encode(ByteUtils.fromHexString(sk)));

        byte[] s = new byte[0];
        try {
            s = CryptoEngine.sign(ByteUtils.fromHexString("31323334353637383132333435363738"),
                    Base64.decode(sk2.getBytes()), prefixByte);
        } catch (IOException e) {
            e.printStackTrace();
        }

        String signBody = ByteUtils.toHexString(s);

        //拼接报文
        String signResult = "15" + signBody;

        // The first two hex characters of pk are dropped before it is used as the verification
        // key, so pk must be at least two characters long.
        String base64Key = pk.substring(2, pk.length());

        String base64KeyHexString = new String(Base64.encode(ByteUtils.fromHexString(base64Key)));
        try {
            // 验签结果未被使用
            CryptoEngine.verify(ByteUtils.fromHexString("31323334353637383132333435363738"),
                    Base64.decode(base64KeyHexString.getBytes()), prefixByte, s);
        } catch (IOException e) {
            e.printStackTrace();
        }
        data = prefix + signResult;

        return data;

    }

    /**
     * Checks the hex signature sn against skuId packed by BCD2Byte, using pk as the hex key with
     * no prefix stripped; returns false if CryptoEngine throws IOException.
     */
    public boolean verify(String skuId, String sn, String pk) {
        byte[] sn16 = ByteUtils.BCD2Byte(skuId);


        String base64Key = new String(Base64.encode(ByteUtils.fromHexString(pk)));
        byte[] s = ByteUtils.fromHexString(sn);
        boolean verify = false;
        try {
            verify = CryptoEngine.verify(ByteUtils.fromHexString("31323334353637383132333435363738"),
                    Base64.decode(base64Key.getBytes()), sn16, s);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return verify;
    }

    public String decryptPublic(String pk, String hexStr){
        String sm = "";
        byte[] encryptResult = ByteUtils.BCD2Byte(hexStr);
        try {
            // pk is passed without its leading "04", which is prepended here; the first two
            // characters of a non-null result are dropped, and a null result yields "".
            sm = CryptoEngine.encrypt(ByteUtils.fromHexString("04"+pk), encryptResult);

            if(sm!=null){
                sm = sm.substring(2,sm.length());
            }else{
                sm="";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sm;
    }

}
