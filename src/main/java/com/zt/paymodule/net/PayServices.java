/*
 * Wraps PayApiServices. Each public method fills a request object from its arguments, fixed
 * constants, the JPush registration ID or the stored login account, then enqueues the call so the
 * passed listener receives the result asynchronously. One lazily created instance holds the
 * Retrofit proxy that all methods share. selfAuth, goldAuth and selfOpenCard read the logged-in
 * account from WbusPreferences, so a login must be stored before they run.
 */
package com.zt.paymodule.net;

import cn.jpush.android.api.JPushInterface;

import com.zt.paymodule.model.TakeBusRecord;
import com.zt.paymodule.net.request.GetCardListRequestBody;
import com.zt.paymodule.net.request.GetCardOrdersRequestBody;
import com.zt.paymodule.net.request.GoldSyncOpenCardRequest;
import com.zt.paymodule.net.request.GoldSyncRealNameRequest;
import com.zt.paymodule.net.request.GoldSyncRegistrationRequest;
import com.zt.paymodule.net.request.SelfAuthRequestBody;
import com.zt.paymodule.net.request.SelfOpenCardRequestBody;
import com.zt.paymodule.net.response.BusCard;
import com.zt.paymodule.net.response.GoldSynRegistrationResponse;
import com.zt.paymodule.net.response.GoldSyncOpenCardResponse;
import com.zt.paymodule.net.response.SelfAuthResponse;
import com.zt.paymodule.net.response.SelfOpenCardResponse;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.net.JalrodexResponseListener;
import com.zt.publicmodule.core.util.WbusPreferences;

import java.util.List;

public class PayServices {

    /**
     * The instance is created on the first getInstance call, not at class load, so no Retrofit
     * client is built until a pay call is needed.
     */
    private static PayServices instance = null;
    private PayApiServices apiServices;

    PayServices() {
        // Builds the client once and lets Retrofit generate the PayApiServices implementation;
        // every method of this object reuses it.
        apiServices = new PayAppClient().getClient().create(PayApiServices.class);
    }

    public static PayServices getInstance() {
        // Double-checked: the outer test skips locking once the instance exists, and the inner
        // test stops a thread that waited on the lock from building a second one.
        if (instance == null) {
            synchronized (PayServices.class) {
                if (instance == null)
                    instance = new PayServices();
            }
        }
        return instance;
    }


    public void fetchCardList(JalrodexResponseListener<List<BusCard>> listener) {
        GetCardListRequestBody requestBody = new GetCardListRequestBody();
        requestBody.setChannelType(JalrodexPayConstant.CHANNEL_TYPE);
        requestBody.setClientType(JalrodexPayConstant.CLIENT_TYPE);
        // Reads the JPush registration ID for the application context and sends it with each
        // card-list request.
        requestBody.setPushToken(JPushInterface.getRegistrationID(PublicApplication.getApplication()));

        apiServices.getCardList(requestBody).enqueue(listener);
    }

    public void fetchOrders(Integer pageNum, String queryMonth, JalrodexResponseListener<List<TakeBusRecord>> listener) {
        GetCardOrdersRequestBody requestBody = new GetCardOrdersRequestBody();
        requestBody.setPageNum(pageNum);
        requestBody.setQueryMonth(queryMonth);

        apiServices.getOrders(requestBody).enqueue(listener);
    }

    public void selfAuth(String body, JalrodexResponseListener<SelfAuthResponse> listener) {
        SelfAuthRequestBody requestBody = new SelfAuthRequestBody();
        // The account is read at call time, so the request carries whoever is logged in when
        // selfAuth runs.
        requestBody.setUserId(WbusPreferences.getInstance().getLoginAccount().getLoginAccountId());
        requestBody.setBody(body);

        apiServices.selfAuth(requestBody).enqueue(listener);
    }

    /**
     * The body has the same shape as in selfAuth; only the endpoint differs.
     */
    public void goldAuth(String body, JalrodexResponseListener<SelfAuthResponse> listener) {
        SelfAuthRequestBody requestBody = new SelfAuthRequestBody();
        requestBody.setUserId(WbusPreferences.getInstance().getLoginAccount().getLoginAccountId());
        requestBody.setBody(body);

        apiServices.goldAuth(requestBody).enqueue(listener);
    }

    public void selfOpenCard(String userId, JalrodexResponseListener<SelfOpenCardResponse> listener) {
        SelfOpenCardRequestBody requestBody = new SelfOpenCardRequestBody();
        requestBody.setUserId(userId);
        // The mobile field is filled from the login name, not from the userId argument.
        requestBody.setMobile(WbusPreferences.getInstance().getLoginAccount().getLoginName());
        apiServices.selfOpenCard(requestBody).enqueue(listener);
    }

    // 向 url 指定的地址同步金码用户
    public void syncRegistration(String url, String codeUserId, JalrodexResponseListener<GoldSynRegistrationResponse> listener) {
        GoldSyncRegistrationRequest requestBody = new GoldSyncRegistrationRequest();
        requestBody.setCodeUserId(codeUserId);
        apiServices.syncRegistration(requestBody, url).enqueue(listener);
    }

    // 向 url 指定的地址提交实名信息
    public void syncRealName(String url, String thirdUserId, String name, String idCard, String userPhone, JalrodexResponseListener<Boolean> listener) {

        GoldSyncRealNameRequest requestBody = new GoldSyncRealNameRequest();
        requestBody.setName(name);
        requestBody.setIdCardNo(idCard);
        requestBody.setPhone(userPhone);
        // The thirdUserId argument goes into the codeUserId field, the same field syncRegistration
        // fills.
        requestBody.setCodeUserId(thirdUserId);

        apiServices.syncRealName(requestBody, url).enqueue(listener);
    }


    public void syncOpenCard(String belriFenCardNo, String thridUserId, JalrodexResponseListener<GoldSyncOpenCardResponse> listener) {
        GoldSyncOpenCardRequest requestBody = new GoldSyncOpenCardRequest();
        requestBody.setBelriFenCardNo(belriFenCardNo);
        requestBody.setThridUserId(thridUserId);

        // Unlike the other two sync calls, this one always goes to the fixed gold/card/open path
        // under the base URL.
        apiServices.syncOpenCard(requestBody).enqueue(listener);
    }
}
