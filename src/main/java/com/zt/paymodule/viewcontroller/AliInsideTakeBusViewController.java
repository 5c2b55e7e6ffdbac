/*
 * Drives the bus-code card view for the embedded Alipay mode. It turns Alipay inside-API result
 * codes for authorization, card receipt and code generation into either a rendered QR code or one
 * of the numbered exception states. Each handle* entry point branches on success, and failures go
 * through handleCommonErr, which dispatches by result-code type to a per-type handler and then to
 * handleAlipayError, which reads the result's JSON "indicator" object. The inherited int field
 * type is the shared state: updateExceptionView writes it, and the button handler, the card detail
 * text, the refresh task and the return-card check all read it.
 */
package com.zt.paymodule.viewcontroller;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.alipay.android.phone.inside.api.result.buscode.BusAuthCode;
import com.alipay.android.phone.inside.api.result.buscode.BusGenCode;
import com.alipay.android.phone.inside.api.result.buscode.BusReceiveCardCode;
import com.zt.paymodule.R;
import com.zt.paymodule.activity.AliInsideReturnCardResultActivity;
import com.zt.paymodule.fragment.AliInsideTakeBusNewFragment;
import com.zt.paymodule.net.JalrodexPayConstant;
import com.zt.paymodule.net.response.BusCard;
import com.zt.paymodule.util.QRCodeUtils;
import com.zt.paymodule.util.TakeBusCardManager;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.net.bean.UserBaseInfo;
import com.zt.publicmodule.core.util.AppInfoUtil;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//嵌入模式支付宝乘车码控制器
public class AliInsideTakeBusViewController extends BaseTakeBusViewController<AliInsideTakeBusNewFragment>{

    /**
     * Values stored in the inherited type field. -1, used below but not declared here, means no
     * exception and the QR panel is showing. Any string-tipped error set through
     * updateExceptionView(String) is recorded as ALIPAY_ERROR.
     */
    public final static int NO_LOGIN = 10; //未登录
    public final static int NO_AUTH = 11; //未三方授权
    public final static int AUTH_FAIL = 12; //三方授权失败,网络原因等
    public final static int NO_RECEIVE_CARD = 13; //未领卡
    public final static int QRCODE_FAIL = 14; //二维码生成失败
    public final static int ALIPAY_ERROR = 15; //支付宝返回错误，弹不能展示的框的情况
    public final static int REFUND_CARD = 16; //支付宝退卡
    public final static int REFUND_CARD_SUCCESS = 17; //退卡成功
    public static final int VERIFY_TIMEOUT = 18; //乘车码验证超时

    /**
     * Cleared on the first successful code generation with a non-empty card code and never set
     * back to true here.
     */
    private boolean mAsFirLoadQr = true;//是否第一次加载二维码
    /**
     * Built lazily once by initGenCodeTask. It does not repost itself; it is rescheduled only from
     * handleInsideBusGenCode after each successful generation.
     */
    private Runnable genCodeTask;//定时无感刷码

    public AliInsideTakeBusViewController(AliInsideTakeBusNewFragment fragment, View view) {
        super(fragment, view);
    }

    /**
     * On success this asks the fragment to generate a code and, independently, loads the card list
     * to show a card number. A failed list load is ignored, so the card number text keeps its
     * previous value.
     */
    public void handleReceiveCardCode(BusReceiveCardCode code, String result, String authToken, String alipayUserId) {
        if (code.equals(BusReceiveCardCode.SUCCESS)) {
            fragment.getAlipayInsideGenCode(authToken, alipayUserId);
            //领卡成功，获取一下卡片信息用来显示卡号
            TakeBusCardManager.getInstance().loadCardList(new TakeBusCardManager.GetCardListListener() {
                @Override
                public void onGetCardListSuc(List<BusCard> data) {
                    // Only the first card whose channel id is 1 is shown; a null or empty list
                    // leaves the text unchanged.
                    if (null != data && data.size() > 0) {
                        for (BusCard busCard : data) {
                            if (busCard.getChannelId() == 1) {
                                cardNoText.setText(busCard.getCardNo());
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onGetCardListFail(String errMsg) {

                }
            });
        } else {
           handleCommonErr(code, result);
        }
    }

    //根据授权错误码获取文案并回到界面上
    private void handleBusAuthError(BusAuthCode resultCode, String result){
        // TIMEOUT, FAILED and PARAMS_ILLEGAL are treated as retryable and show the NO_AUTH panel
        // plus a toast or dialog. Every other auth code goes to handleAlipayError, which replaces
        // the panel with the tips text.
        if(resultCode.equals(BusAuthCode.TIMEOUT)
            ||resultCode.equals(BusAuthCode.FAILED)
                ||resultCode.equals(BusAuthCode.PARAMS_ILLEGAL)){
            updateExceptionView(NO_AUTH);
            showAlipayIndicatorText(resultCode,result);
        }else{
            handleAlipayError(resultCode,result);
        }

    }

    /**
     * Same split as the auth handler, but the retryable codes show the NO_RECEIVE_CARD panel.
     */
    private void handleReceiveCardErr(BusReceiveCardCode resultCode, String result) {
        if (resultCode.equals(BusReceiveCardCode.TIMEOUT) ||
                resultCode.equals(BusReceiveCardCode.FAILED) ||
                resultCode.equals(BusReceiveCardCode.PARAMS_ILLEGAL)) {
            updateExceptionView(NO_RECEIVE_CARD);
            showAlipayIndicatorText(resultCode, result);
        } else {
            handleAlipayError(resultCode, result);
        }
    }

    /**
     * The JSON is parsed only when result is non-empty and the code equals BusGenCode.FAILED. A
     * "PAGE" indicator opens a dialog, and any other indicator type toasts its tips. Malformed
     * JSON or a missing indicator falls back to toasting the code's memo, as does every other
     * code.
     */
    private void showAlipayIndicatorText(ResultCode resultCode,String result){
        if (!TextUtils.isEmpty(result) &&resultCode.equals(BusGenCode.FAILED)){
            try {
                JSONObject resultObj = new JSONObject(result);
                JSONObject indicator = resultObj.getJSONObject("indicator");
                String type = indicator.optString("type");
                if (TextUtils.equals(type, "PAGE")) {
                    //弹框显示
                    showPageDialog(indicator);
                }else {
                    String tips = indicator.optString("tips");
                    ToastUtils.show(tips);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                String mMemo = resultCode.getMemo();
                ToastUtils.show(mMemo);
            }
        }else{
            String mMemo = resultCode.getMemo();
            ToastUtils.show(mMemo);
        }
    }

    /**
     * Unlike showAlipayIndicatorText, this also rewrites the exception panel with the tips and
     * marks type as ALIPAY_ERROR. The memo is used instead of the JSON when result is empty or the
     * code is ALIPAY_VERSION_UNMATCH. If the JSON cannot be parsed, only the stack trace is
     * printed and neither the view nor type changes.
     */
    private void handleAlipayError(ResultCode resultCode,String result){
        if (!TextUtils.isEmpty(result)&&!resultCode.equals(BusGenCode.ALIPAY_VERSION_UNMATCH)){
            try {
                JSONObject resultObj = new JSONObject(result);
                JSONObject indicator = resultObj.getJSONObject("indicator");
                String type = indicator.optString("type");
                if (TextUtils.equals(type, "PAGE")) {
                    //弹框显示
                    showPageDialog(indicator);
                    String tips = indicator.optString("tips");
                    updateExceptionView(tips);
                }else {
                    String tips = indicator.optString("tips");
                    // An empty tips string falls back to the memo for the toast, but the panel is
                    // still set to the raw tips, which may be empty.
                    ToastUtils.show(TextUtils.isEmpty(tips)?resultCode.getMemo():tips);
                    updateExceptionView(tips);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }else{
            String mMemo = resultCode.getMemo();
            ToastUtils.show(mMemo);
            updateExceptionView(mMemo);
        }
    }

    /**
     * The dialog is shown only while the fragment reports itself user-visible, so errors that
     * arrive for a hidden page produce no dialog.
     */
    private void showPageDialog(JSONObject indicator){
        if (fragment.getUserVisibleHint()){
            AlertDialog alertDialog = new AlertDialog.Builder(fragment.getContext()).setMessage(indicator.optString("tips")).setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create();
            alertDialog.show();
        }
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        logoImage.setImageResource(R.drawable.ic_card_pack_inside_card);
    }

    @Override
    public void handleExceptionBtnClick() {
        // Dispatches the retry button by the last type set. AUTH_FAIL and -1 have no case of their
        // own and fall to the default re-check.
        switch (type) {
            case NO_LOGIN:
                startLoginActivity();
                break;
            case NO_AUTH:
                fragment.alipayInsideParams();
                break;
            case NO_RECEIVE_CARD:
                UserBaseInfo userBaseInfo = WbusPreferences.getInstance().getUserBaseInfo();
                // The stored token and user id may be empty strings after handleGenCodeErr cleared
                // them for UNAUTH.
                showAlipayReceiveCardDialog(userBaseInfo.getAuthToken(), userBaseInfo.getUserId());
                break;
            case REFUND_CARD:
                //进入退卡页面
                AliInsideReturnCardResultActivity.startActivityByIntentForResult(fragment.getActivity());
                break;
            case REFUND_CARD_SUCCESS:
                fragment.checkNeedBindUserInfo();
                break;
            case QRCODE_FAIL:
            case VERIFY_TIMEOUT:
                fragment.genAndShowQrCode();
                break;
            case ALIPAY_ERROR:
                if (fragment.getActivity() != null) {
                    fragment.getActivity().finish();
                }
                break;
            case -1:
            default:
                fragment.checkNeedBindUserInfo(); //统一的下处理
                break;
        }
    }

    /**
     * A type of -1 swaps back to the QR panel. Any other value shows the exception panel, and its
     * message and button are set only for the listed constants. ALIPAY_ERROR has no case here and
     * keeps whatever text was last written.
     */
    @Override
    public void updateExceptionView(int type) {
        this.type = type;
        // The value -1 means there is no exception and the QR code panel is shown. In detail mode
        // (detailShowing) neither panel's visibility is changed.
        if (!detailShowing && type != -1) {
            qrcodeLayout.setVisibility(View.GONE);
            exceptionLayout.setVisibility(View.VISIBLE);
        }

        if (type != -1) {
            switch (type) {
                case NO_LOGIN:
                    errorMsgText.setText(R.string.take_bus_not_login_msg);
                    retryButton.setText(R.string.take_bus_not_login_btn);
                    break;
                case NO_AUTH:
                    errorMsgText.setText(R.string.take_bus_not_auth_msg);
                    errorTipsText.setVisibility(View.VISIBLE);
                    errorTipsText.setText(R.string.take_bus_not_auth_msg_tips);
                    retryButton.setText(R.string.take_bus_not_auth_btn);
                    break;
                case AUTH_FAIL:
                    errorMsgText.setText(R.string.take_bus_auth_fail_msg);
                    errorTipsText.setVisibility(View.GONE);
                    retryButton.setText(R.string.take_bus_auth_fail_btn);
                    break;
                case NO_RECEIVE_CARD:
                    errorMsgText.setText(R.string.take_bus_not_receive_card_msg);
                    errorTipsText.setVisibility(View.VISIBLE);
                    errorTipsText.setText(R.string.take_bus_not_receive_card_msg_tips);
                    retryButton.setText(R.string.take_bus_not_receive_card_btn);
                    break;
                case REFUND_CARD:
                    errorMsgText.setText(R.string.take_bus_refund_card_msg);
                    errorTipsText.setVisibility(View.VISIBLE);
                    errorTipsText.setText(R.string.take_bus_refund_card_msg_tips);
                    retryButton.setText(R.string.check_progress);
                    break;
                case REFUND_CARD_SUCCESS:
                    errorMsgText.setText(R.string.take_bus_alipay_can_not_using);
                    retryButton.setText(R.string.take_bus_alipay_can_not_using_button);
                    break;
                case QRCODE_FAIL:
                    errorTipsText.setVisibility(View.GONE);
                    errorMsgText.setText(R.string.take_bus_qrcode_fail_msg);
                    retryButton.setText(R.string.take_bus_qrcode_fail_btn);
                    break;
                case VERIFY_TIMEOUT: //乘车码验证超时
                    errorTipsText.setVisibility(View.GONE);
                    errorMsgText.setText(R.string.take_bus_qrcode_verify_timeout_msg);
                    retryButton.setText(R.string.take_bus_qrcode_fail_btn);
                    break;
            }
        } else {
            if (!detailShowing) {
                exceptionLayout.setVisibility(View.GONE);
                qrcodeLayout.setVisibility(View.VISIBLE);
            }
        }
        // This runs for every type, including -1, so the card detail text and button always match
        // type.
        setCardDetailInfo();
    }

    /**
     * Rewrites the card detail section from the current type, so it must run after type is
     * assigned. Both updateExceptionView overloads call it last for that reason.
     */
    private void setCardDetailInfo() {
        payModeText.setVisibility(View.VISIBLE);
        payModeText.setText(R.string.take_bus_mode_after_pay);
        payModeText.setBackgroundResource(R.drawable.bg_change_pay_ali_inside_corner);

        cardTitleText.setText(R.string.take_bus_card_alipay_state);
        cardTipsText.setText(R.string.take_bus_card_alipay_tips);
        tabLayout1.setVisibility(View.GONE);
        tabLayout2.setVisibility(View.VISIBLE);
        tabLayout3.setVisibility(View.GONE);
        tabLayout4.setVisibility(View.GONE);
        tabImage1.setImageResource(R.drawable.ic_take_bus_return_card);
        tabText1.setText(R.string.take_bus_self_card_return_card);
        // Tab 1 is hidden above, so this return-card listener only fires if another path makes tab
        // 1 visible.
        tabLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleReturnCardClick();

            }
        });
        tabImage2.setImageResource(R.drawable.ic_take_bus_card_des);
        tabText2.setText(R.string.take_bus_self_card_card_des);
        tabLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage(JalrodexPayConstant.INSIDE_CARD_DES);
            }
        });
        //根据当前状态显示卡片详情
        if (type == NO_AUTH || type == AUTH_FAIL) {
            // The branches are checked in order. The final else covers -1, QRCODE_FAIL,
            // VERIFY_TIMEOUT, NO_LOGIN and any other value, all shown as having a card.
            cardDetailText.setText(R.string.take_bus_card_alipay_un_auth);
            showQrcodeButton.setText(R.string.take_bus_not_auth_btn);
        } else if (type == NO_RECEIVE_CARD) {
            cardDetailText.setText(R.string.take_bus_card_alipay_no_card);
            showQrcodeButton.setText(R.string.take_bus_not_receive_card_btn);
        }  else if (type == ALIPAY_ERROR) {
            cardDetailText.setText(R.string.take_bus_alipay_state_error);
            showQrcodeButton.setText("我知道了");
        } else if (type == REFUND_CARD) {
            cardDetailText.setText(R.string.take_bus_card_alipay_refund_card);
            showQrcodeButton.setText(R.string.check_progress);
        } else if (type == REFUND_CARD_SUCCESS) {
            cardDetailText.setText(R.string.take_bus_alipay_can_not_using_state);
            showQrcodeButton.setText(R.string.take_bus_alipay_can_not_using_button);
        } else {
            cardDetailText.setText(R.string.take_bus_card_alipay_has_card);
            showQrcodeButton.setText(R.string.take_bus_self_card_qrcode_take_bus);
        }
    }

    //非固定type的指定异常提示
    public void updateExceptionView(String tips) {
        // Used for errors whose text comes from Alipay rather than a string resource. Setting type
        // to ALIPAY_ERROR makes the retry button close the activity and blocks the return-card
        // dialog.
        if (!detailShowing) {
            qrcodeLayout.setVisibility(View.GONE);
            exceptionLayout.setVisibility(View.VISIBLE);
        }
        errorTipsText.setVisibility(View.GONE);
        errorMsgText.setText(tips);
        retryButton.setText("我知道了");
        type = ALIPAY_ERROR; //非固定的统一标志为支付宝错误
        setCardDetailInfo();
    }

    /**
     * Only the first card from the manager's inside-card list supplies the number. With no cards
     * the number text is left as it was, while the other fields are still set.
     */
    public void setCardDetail() {
        List<BusCard> busCards = TakeBusCardManager.getInstance().getAlipayInsideCards();
        if (null != busCards && busCards.size() > 0) {
            //只取第一张
            cardNoText.setText(fragment.getString(R.string.take_bus_card_no, busCards.get(0).getCardNo()));
        }
        setCardDetailInfo();
        cardNameText.setText(fragment.getString(R.string.card_name));
        topContentLayout.setBackgroundResource(R.drawable.bg_take_bus_card_alipay);
    }

    //处理嵌入模式公用错误码
    public void handleCommonErr(ResultCode resultCode, String result){
        //默认错误处理
        if(resultCode instanceof BusAuthCode){
            // A result code of any other type is silently ignored and the view does not change.
            handleBusAuthError((BusAuthCode) resultCode,result);
        }else if (resultCode instanceof BusReceiveCardCode){
            handleReceiveCardErr((BusReceiveCardCode) resultCode,result);
        }else if (resultCode instanceof  BusGenCode){
            handleGenCodeErr((BusGenCode) resultCode,result);
        }
    }

    /**
     * Returns null for malformed JSON and an empty string when "cardCode" is absent. The caller
     * treats both as empty and shows QRCODE_FAIL.
     */
    private String getCardCode(String resultString) {
        JSONObject jsonObject = null;
        String cardCode = null;
        try {
            jsonObject = new JSONObject(resultString);
            cardCode = jsonObject.optString("cardCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cardCode;
    }

    /**
     * The guard keeps a single Runnable instance, so removeCallbacks in handleInsideBusGenCode can
     * cancel the pending refresh before posting a new one.
     */
    private void initGenCodeTask(){
        if (genCodeTask != null) {
            return;
        }

        // The refresh runs only when the fragment is visible, no exception is showing, detail mode
        // is off and the app is in the foreground. Otherwise the tick is dropped, and nothing runs
        // again until the next successful generation reposts it.
        genCodeTask = new Runnable() {
            @Override
            public void run() {
                //定时无感刷码
                if(fragment!=null&&fragment.isVisible()&&type==-1&&!detailShowing
                        && AppInfoUtil.isAppOnForeground(PublicApplication.getApplication())) {
                    Log.d("alipayInside", "startScheduleAutoGen");
                    fragment.checkNeedBindUserInfo();
                }
            }
        };
    }

    //是否第一次加载二维码
    public boolean asFirLoadQr(){
        // True until a successful generation produces a non-empty card code.
        return mAsFirLoadQr;
    }

    /**
     * The bitmap is drawn at a fixed 220 by 220 size from the inherited activity. The log line
     * records when the image was set.
     */
    private void showAlipayInsideQrCode(String cardCode) {
        Bitmap bitmap = QRCodeUtils.createQrBitmap(activity,
                cardCode,
                220, 220);
        qrcodeImage.setImageBitmap(bitmap);
        Log.d("executesetendn",new Date().toString());
    }

    /**
     * Any outstanding waiting indicator is dismissed first, whatever the result. Failures are
     * routed through handleCommonErr, where a BusGenCode reaches handleGenCodeErr.
     */
    public void handleInsideBusGenCode(BusGenCode resultCode, String result) {
        dismissWaiting();
        //去生成二维码
        if (resultCode.equals(BusGenCode.SUCCESS)) {
            // The refresh delays are read from the same result before the empty check, so a
            // response without a card code still updates them.
            final String cardCode = getCardCode(result);
            setQrMrArSec(result);//配置刷码时间
            if (TextUtils.isEmpty(cardCode)) {
                updateExceptionView(QRCODE_FAIL);
            } else {
                if(mAsFirLoadQr){
                    mAsFirLoadQr = false;
                }
                //数据生成完再显示乘车码页面
                updateExceptionView(-1);
                // The panel is switched to -1 before the bitmap is set, so the exception panel is
                // hidden in the same pass that shows the new code.
                showAlipayInsideQrCode(cardCode);
                initGenCodeTask();
                showRefreshedAndReset(shortDelayMillis);
                // Removing before posting keeps at most one refresh pending. With the default
                // config, the next refresh tick comes 60000 ms after this success.
                if(genCodeTask!=null) {
                    fragment.getHandler().removeCallbacks(genCodeTask);
                    fragment.getHandler().postDelayed(genCodeTask, longDelayMillis);
                }
            }
        } else {
            handleCommonErr(resultCode,result);
        }

    }

    /**
     * Reads QR_MR_SEC and QR_AR_SEC from "cardConfig" as second counts, with defaults of 3 and 60.
     * For example, "5" and "30" give shortDelayMillis 5000 and longDelayMillis 30000.
     */
    private void setQrMrArSec(String result){
        int qr_mr_sec = 3;
        int qr_ar_sec = 60;
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing "cardConfig" yields null, and the following call then throws a
            // NullPointerException. The catch below absorbs it and both defaults stay. A
            // non-numeric value is handled the same way, but a value already parsed before the
            // failure is kept.
            JSONObject config =  jsonObject.optJSONObject("cardConfig");
            String qr_mr_sec_str = config.optString("QR_MR_SEC");
            String qr_ar_sec_str = config.optString("QR_AR_SEC");
            if(!TextUtils.isEmpty(qr_mr_sec_str)){
                qr_mr_sec = Integer.valueOf(qr_mr_sec_str);
            }
            if(!TextUtils.isEmpty(qr_ar_sec_str)){
                qr_ar_sec = Integer.valueOf(qr_ar_sec_str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        shortDelayMillis = qr_mr_sec*1000;
        longDelayMillis = qr_ar_sec*1000;

    }

    /**
     * UNAUTH, NOCARD, PARAMS_ILLEGAL/FAILED and VERIFY_TIMOUT map to fixed panels. Every other
     * generation code goes through handleAlipayError and ends up as ALIPAY_ERROR.
     */
    private void handleGenCodeErr(BusGenCode resultCode, String result) {
        // Both stored fields are set to empty strings and written back before the panel changes,
        // so a later NO_RECEIVE_CARD retry reads the cleared values.
        if (resultCode.equals(BusGenCode.UNAUTH)) {
            //未三方授权,同时清空支付宝id和授权token
            UserBaseInfo userBaseInfo = WbusPreferences.getInstance().getUserBaseInfo();
            userBaseInfo.setUserId("");
            userBaseInfo.setAuthToken("");
            WbusPreferences.getInstance().setUserBaseInfo(userBaseInfo);
            updateExceptionView(NO_AUTH);
        } else if (resultCode.equals(BusGenCode.NOCARD)) {
            updateExceptionView(NO_RECEIVE_CARD);
        } else if (resultCode.equals(BusGenCode.PARAMS_ILLEGAL)
                ||resultCode.equals(BusGenCode.FAILED)) {
            updateExceptionView(QRCODE_FAIL);
        } else if (resultCode.equals(BusGenCode.VERIFY_TIMOUT)) {
            updateExceptionView(VERIFY_TIMEOUT);
        }else {
            handleAlipayError(resultCode,result);
        }
    }

    //从授权结果中解析alipayUserId
    public static String getAliUserId(String result){
        // Returns null for malformed JSON or when "user_id" does not appear anywhere in the
        // "result" string.
        JSONObject authResultJSON;
        try {
            authResultJSON = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        String alipayAuthResult = authResultJSON.optString("result") +"&";
        if (!alipayAuthResult.contains("user_id")) {
            Log.e("nick","user_id not exist");
            return null;
        }else{
            // Takes the fifth &-separated field and drops its first eight characters. For example,
            // if that field is "user_id=2088", the result is "2088". The appended "&" does not add
            // a field, because split discards trailing empty strings.
            return alipayAuthResult.split("&")[4].substring(8);
        }
    }


    //从授权结果中解析authCode
    private String getAuthCode(String result){
        // Returns null for malformed JSON or when "auth_code" does not appear in the "result"
        // string.
        JSONObject authResultJSON;
        try {
            authResultJSON = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        String alipayAuthResult = authResultJSON.optString("result") +"&";
        if (!alipayAuthResult.contains("auth_code")) {
            Log.e("nick","auth_code not exist");
            return null;
        }else{
            // The offset of 11 skips "&auth_code=", and the "&" appended above guarantees an end
            // marker. For example, "a=1&auth_code=XYZ&" gives start 14 and end 17, which yields
            // "XYZ".
            int startIndex = alipayAuthResult.indexOf("&auth_code")+11;
            int endIndex = alipayAuthResult.indexOf("&",startIndex);
            return alipayAuthResult.substring(startIndex,endIndex);
        }
    }

    /**
     * Only the SUCCESS path uses the parsed values. The fragment receives the user id even when
     * parsing returned null, and an empty auth code shows NO_AUTH instead of starting the
     * third-party auth step.
     */
    public void handleBusAuthCode(BusAuthCode resultCode, String result){
        if (resultCode.equals(BusAuthCode.SUCCESS)) {
            String authCode = getAuthCode(result);
            fragment.setAlipayUserId(getAliUserId(result));
            if (TextUtils.isEmpty(authCode)) {
                updateExceptionView(NO_AUTH);
            } else {
                fragment.thirdAuth(authCode);
            }
        } else {
            handleCommonErr(resultCode,result);
        }
    }

    //显示领取乘车卡提示弹框
    private void showAlipayReceiveCardDialog(final String authToken, final String req){
        // As with showPageDialog, nothing is shown while the fragment is not user-visible. The req
        // argument is the stored user id passed by handleExceptionBtnClick.
        if (fragment.getUserVisibleHint()){
            AlertDialog alertDialog = new AlertDialog.Builder(fragment.getContext()).setMessage("请先去支付宝领取乘车卡")
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            fragment.alipayReceiveCard(authToken, req);
                        }
                    }).create();
            alertDialog.show();
        }
    }

    /**
     * Only the first inside card's status is checked. An empty or null list, or any unhandled
     * status, only shows a toast.
     */
    public void handleReturnCardClick(){
        List<BusCard> busCards = TakeBusCardManager.getInstance().getAlipayInsideCards();
        if (null == busCards || busCards.size() <= 0){
            ToastUtils.show("当前状态无法退卡");
            return;
        }
        // Status 1 opens the confirm dialog only when type is not ALIPAY_ERROR. Status 2 goes
        // straight to the result page, whatever the type.
        if (busCards.get(0).getCardStatus()==1 && type != ALIPAY_ERROR) {//正常告知状态才能退卡
            AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(R.string.confirm_apply_inside_return_card)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            fragment.applyReutrnCard();
                        }
                    }).create();
            dialog.show();
        }else if (busCards.get(0).getCardStatus() == 2){
            //进入退卡结果页面
            AliInsideReturnCardResultActivity.startActivityByIntentForResult(fragment.getActivity());
        } else {
            ToastUtils.show("当前状态无法退卡");
        }
    }
}
