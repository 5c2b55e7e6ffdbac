/*
 * Runs a startup sequence for the riding-code SDK. init reads the stored user id and registers it;
 * a successful registration starts an e-card check, and a returned card id in turn triggers an
 * account info request. Each step starts from the previous step's success callback, and the
 * results go into PayPreferences: the first-ride flag, user and card ids, and the pay mode. init
 * must run first, because it sets the context and user id that every other method reads.
 */
package com.zt.paymodule.manager;

import android.content.Context;
import android.text.TextUtils;

import com.jalrodex.TQR.accountcodelib.AccountCode;
import com.jalrodex.TQR.accountcodelib.OnAccountCodeListener;
import com.jalrodex.TQR.accountcodelib.model.body.AccountInfoBody;
import com.jalrodex.TQR.ridingcodelib.OnRidingCodeListener;
import com.jalrodex.TQR.ridingcodelib.RidingCode;
import com.jalrodex.TQR.ridingcodelib.model.info.ResultDataInfo;
import com.zt.paymodule.util.PayPreferences;
import com.zt.publicmodule.core.util.MetaDataUtil;
import com.zt.publicmodule.core.util.WbusPreferences;

@Deprecated
public class RideManager {

    /**
     * Read from WbusPreferences in init; an empty value stops registration.
     */
    String userId;
    Context context;

    public void init(Context context) {
        this.context = context;
        userId = WbusPreferences.getInstance().getUSERID();
        resgisterSdk();
    }

    /**
     * Same sign-and-register flow as in GenerateQrcodeManager, but on "00000" it clears the
     * first-ride flag and starts the e-card check even when no card id comes back.
     */
    void resgisterSdk() {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        ResultDataInfo resultInfo = RidingCode.getInstance(context).registerJalroDexSignBodyData(userId);
        resultInfo.getResultCode();
        if (TextUtils.isEmpty(resultInfo.getSignBodyData()) || TextUtils.isEmpty(resultInfo.getSignParamData())) {
            return;
        }
        String channelSignValue = RidingCode.getInstance(context).sign(resultInfo.getSignBodyData(), MetaDataUtil.getMetaData(context, "com.jalrodex.TQR.v2.SDK.channel.privatekey"));
        RidingCode.getInstance(context).registerJalroDex(resultInfo.getSignParamData(), channelSignValue, getSDKPK(), new OnRidingCodeListener() {
            @Override
            public void onSuccess(String resultCode, String msg, String cardId) {
                if ("00000".equals(resultCode)) {
                    checkIsOpenCard();
                    PayPreferences.getInstance(context).setPayRideFirst(false);
                    if (!TextUtils.isEmpty(cardId)) {
                        PayPreferences.getInstance(context).setPayRideUsrId(cardId);
                    }
                }
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    /**
     * A "00000" result with a card id stores the id and requests account info; with no card id the
     * pay mode is reset to an empty string, so a user without an e-card has no pay mode.
     */
    void checkIsOpenCard() {

        RidingCode.getInstance(context).judgeOpenECard(userId, new OnRidingCodeListener() {
            @Override
            public void onSuccess(String resultCode, String msg, String cardId) {

                if ("00000".equals(resultCode)) {
                    if (!TextUtils.isEmpty(cardId)) {
                        PayPreferences.getInstance(context).setPayRideCardId(cardId);
                        getAccountInfo();

                    } else {
                        PayPreferences.getInstance(context).setPayMode("");
                    }
                }
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    /**
     * Stores the account's pay configuration as the pay mode only for a "00000" result carrying an
     * AccountInfoBody; other objects and failures leave it unchanged.
     */
    private void getAccountInfo() {

        AccountCode.getInstance(context).getAccountInfo(userId, new OnAccountCodeListener() {
            @Override
            public void onSuccess(String resultCode, String msg, Object obj) {
                if ("00000".equals(resultCode)) {
                    if (obj != null && obj instanceof AccountInfoBody) {
                        AccountInfoBody acount = ((AccountInfoBody) obj);
                        PayPreferences.getInstance(context).setPayMode(acount.getPayConf());
                    }
                }
            }

            @Override
            public void onFail(String resultCode, String msg) {

            }
        });
    }

    /**
     * Public key passed to the registration call, read through MetaDataUtil.
     */
    String getSDKPK() {
        return MetaDataUtil.getMetaData(context, "com.jalrodex.TQR.v2.SDK.PUBLICKEY");
    }
}
