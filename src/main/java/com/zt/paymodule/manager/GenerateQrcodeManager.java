/*
 * Drives the riding-code SDK for one user. It registers the user, opens an e-card, refreshes the
 * key and card issuer, checks whether an e-card exists and fetches the riding code. Most
 * operations ask RidingCode for sign body and sign param data, sign the body with the channel
 * private key, and pass the param data, the signature and the SDK public key to the matching
 * RidingCode call. Success callbacks write card ids and the first-ride flag into PayPreferences.
 * Some calls chain onward: a successful updateKey calls updateCardIssuer, and getRidingCode falls
 * back to updateCardIssuer when no code comes back.
 */
package com.zt.paymodule.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jalrodex.TQR.ridingcodelib.OnRidingCodeListener;
import com.jalrodex.TQR.ridingcodelib.RidingCode;
import com.jalrodex.TQR.ridingcodelib.model.info.ResultDataInfo;
import com.jalrodex.TQR.ridingcodelib.model.info.ResultRidingCode;
import com.zt.paymodule.model.OnRidingDateListener;
import com.zt.paymodule.util.PayPreferences;
import com.zt.publicmodule.core.util.MetaDataUtil;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.widget.DialogWaiting;

/**
 * 二维码管理
 */
@Deprecated
public class GenerateQrcodeManager {
    private String usrID;
    private Context context;
    private static GenerateQrcodeManager generateQrcodeManager;
    /**
     * Waiting dialog built from the context in the constructor; getQrcode shows it and
     * getRidingCode dismisses it only once a non-empty riding code arrives.
     */
    private DialogWaiting dialogWaiting;

    /**
     * Returns the stored instance when the static field is set; otherwise constructs a manager for
     * the given user id and context.
     */
    public static GenerateQrcodeManager getInstance(String usrID, Context context) {
        if (generateQrcodeManager == null) {
            return new GenerateQrcodeManager(usrID, context);
        }
        return generateQrcodeManager;
    }

    private GenerateQrcodeManager(String usrID, Context context) {
        this.usrID = usrID;
        this.context = context;
        dialogWaiting = DialogWaiting.build(context);
    }

    /**
     * Shows the waiting dialog, then registers with the SDK only while PayPreferences still
     * reports the first-ride flag.
     */
    void getQrcode() {
        dialogWaiting.show();
        if (PayPreferences.getInstance(context).getPayRideFirst()) {
            registerSdk();
        }
    }

    public void registerSdk() {
        // A null or empty user id ends registration before any SDK call.
        if (TextUtils.isEmpty(usrID)) {
            return;
        }
        ResultDataInfo resultInfo = RidingCode.getInstance(context).registerJalroDexSignBodyData(usrID);
        resultInfo.getResultCode();
        // The registration call needs both sign body and sign param data, so either one being
        // empty stops here.
        if (TextUtils.isEmpty(resultInfo.getSignBodyData()) || TextUtils.isEmpty(resultInfo.getSignParamData())) {
            return;
        }
        // Signs the body inline with the channel private key read through MetaDataUtil, the same
        // key getChannelSign uses for the other operations.
        String channelSignValue = RidingCode.getInstance(context).sign(resultInfo.getSignBodyData(), MetaDataUtil.getMetaData(context, "com.jalrodex.TQR.v2.SDK.channel.privatekey"));
        RidingCode.getInstance(context).registerJalroDex(resultInfo.getSignParamData(), channelSignValue, getSDKPK(), new OnRidingCodeListener() {
            @Override
            public void onSuccess(String resultCode, String msg, String cardId) {
                // Only result code "00000" with a non-empty card id stores the id as the pay-ride
                // user id and clears the first-ride flag; a success without a card id leaves the
                // flag set, so the next getQrcode registers again.
                if ("00000".equals(resultCode) && !TextUtils.isEmpty(cardId)) {
                    PayPreferences.getInstance(context).setPayRideUsrId(cardId);
                    PayPreferences.getInstance(context).setPayRideFirst(false);
                }
            }

            // Failures leave preferences unchanged.
            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    /**
     * The context must be an Activity, because the success callback is posted through
     * runOnUiThread on it.
     */
    public void openECard(final OnRidingDateListener onRidingDateListener) {
        if (TextUtils.isEmpty(usrID)) {
            return;
        }
        ResultDataInfo resultDataInfo = RidingCode.getInstance(context).applyECardSignBodyData(usrID);
        RidingCode.getInstance(context).applyECardData(resultDataInfo.getSignParamData(), getChannelSign(resultDataInfo.getSignBodyData()), getSDKPK(), new OnRidingCodeListener() {
            @Override
            public void onSuccess(final String resultCode, final String msg, final String cardId) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The SDK message is toasted on every success callback, whatever its
                        // result code.
                        ToastUtils.show(msg);
                        // On "00000" the first-ride flag is cleared even without a card id, but
                        // the card id is stored and the listener told only when one is present.
                        if ("00000".equals(resultCode)) {
                            PayPreferences.getInstance(context).setPayRideFirst(false);
                            if (!TextUtils.isEmpty(cardId)) {
                                PayPreferences.getInstance(context).setPayRideCardId(cardId);
                                onRidingDateListener.onSucessEcard();
                            }
                        }
                    }
                });
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    /**
     * Uses the SDK public key both in the sign body request and in the update call; a successful
     * update with a card id stores that id and then runs updateCardIssuer, so the issuer update
     * follows a key update.
     */
    void updateKey() {
        if (TextUtils.isEmpty(usrID)) {
            return;
        }
        ResultDataInfo resultInfo = RidingCode.getInstance(context).updateKeySignBodyData(usrID, getSDKPK());
        RidingCode.getInstance(context).updateKeyData(resultInfo.getSignParamData(),
                getChannelSign(resultInfo.getSignBodyData()), getSDKPK(), new OnRidingCodeListener() {
                    @Override
                    public void onSuccess(String resultCode, String msg, String cardId) {
                        if ("00000".equals(resultCode) && !TextUtils.isEmpty(cardId)) {
                            PayPreferences.getInstance(context).setPayRideCardId(cardId);
                            updateCardIssuer();
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {

                    }
                });
    }

    /**
     * A "00000" result with a card id overwrites the stored pay-ride card id; any other outcome is
     * ignored.
     */
    void updateCardIssuer() {
        if (TextUtils.isEmpty(usrID)) {
            return;
        }
        ResultDataInfo resultDataInfo = RidingCode.getInstance(context).updateCardIssuerSignBodyData(usrID);
        RidingCode.getInstance(context).updateCardIssuerData(resultDataInfo.getSignParamData(), getChannelSign(resultDataInfo.getSignBodyData()), getSDKPK(),
                new OnRidingCodeListener() {
                    @Override
                    public void onSuccess(String resultCode, String msg, String cardId) {
                        if ("00000".equals(resultCode) && !TextUtils.isEmpty(cardId)) {
                            PayPreferences.getInstance(context).setPayRideCardId(cardId);
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {

                    }
                });

    }

    /**
     * Calls onFailedEcard on the UI thread only when the check returns "00000" with no card id; a
     * returned card id or a failure produces no callback. The context must be an Activity.
     */
    public void checkIsOpenCard(final OnRidingDateListener onRidingDateListener) {

        RidingCode.getInstance(context).judgeOpenECard(usrID, new OnRidingCodeListener() {
            @Override
            public void onSuccess(String resultCode, String msg, final String cardId) {

                if ("00000".equals(resultCode)) {
                    if (TextUtils.isEmpty(cardId)) {
                        //尚未开通电子卡，通知监听者
                        ((Activity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (onRidingDateListener!= null) {
                                    onRidingDateListener.onFailedEcard();
                                }
                            }
                        });

                    }
                }
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }


    /**
     * Fetches the riding code synchronously. An empty code triggers updateCardIssuer and returns
     * with the dialog still shown and no listener call, and nothing here repeats the request. A
     * non-empty code dismisses the dialog and goes to onRideData when a listener is given.
     */
    void getRidingCode(OnRidingDateListener onRidingDateListener) {
        ResultRidingCode resultInfo = RidingCode.getInstance(context).riseRidingCode(usrID);
        String ridingCode = resultInfo.getRidingCode();
        if (TextUtils.isEmpty(ridingCode)) {
            updateCardIssuer();
            return;
        }
        dialogWaiting.dismiss();
        if (onRidingDateListener != null) {
            onRidingDateListener.onRideData(ridingCode);
        }
    }

    /**
     * SDK public key read through MetaDataUtil and passed to every registration and update call.
     */
    String getSDKPK() {
        return MetaDataUtil.getMetaData(context, "com.jalrodex.TQR.v2.SDK.PUBLICKEY");
    }

    /**
     * Signs data with the channel private key; used by openECard, updateKey and updateCardIssuer.
     */
    String getChannelSign(String data) {
        return RidingCode.getInstance(context).sign(data, MetaDataUtil.getMetaData(context, "com.jalrodex.TQR.v2.SDK.channel.privatekey"));
    }
}
