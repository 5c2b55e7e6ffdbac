/*
 * Declares the pay module's server calls as a Retrofit interface, where each method POSTs one
 * request object as the body. Each method returns an unstarted Call. PayServices creates the
 * implementation once and calls enqueue, which runs the request asynchronously and reports the
 * result to a listener. Nine endpoints have a fixed relative path, while three take their target
 * address in a @Url argument.
 */
package com.zt.paymodule.net;

import com.zt.paymodule.model.TakeBusRecord;
import com.zt.paymodule.net.request.AliipayInsideSignParamsRequestBody;
import com.zt.paymodule.net.request.ForceThridUserBindRequestBody;
import com.zt.paymodule.net.request.GetCardListRequestBody;
import com.zt.paymodule.net.request.GetCardOrdersRequestBody;
import com.zt.paymodule.net.request.GoldSyncOpenCardRequest;
import com.zt.paymodule.net.request.GoldSyncRealNameRequest;
import com.zt.paymodule.net.request.GoldSyncRegistrationRequest;
import com.zt.paymodule.net.request.RefundCardRequestBody;
import com.zt.paymodule.net.request.SelfAuthRequestBody;
import com.zt.paymodule.net.request.SelfOpenCardRequestBody;
import com.zt.paymodule.net.request.ThirdAuthRequestBody;
import com.zt.paymodule.net.response.BusCard;
import com.zt.paymodule.net.response.GoldSynRegistrationResponse;
import com.zt.paymodule.net.response.GoldSyncOpenCardResponse;
import com.zt.paymodule.net.response.SelfAuthResponse;
import com.zt.paymodule.net.response.SelfOpenCardResponse;
import com.zt.paymodule.net.response.ThirdAuthResponse;
import com.zt.publicmodule.core.net.JalrodexResponseBody;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Retrofit endpoints for the pay module. Paths without a leading slash resolve against the
 * client's base URL. Every reply comes wrapped in JalrodexResponseBody.
 */
public interface PayApiServices {

    /**
     * card/orderList is appended after the qrcode/ segment of the base address rather than
     * replacing it.
     */
    @POST("card/orderList")
    Call<JalrodexResponseBody<List<TakeBusRecord>>> getOrders(@Body GetCardOrdersRequestBody body);

    @POST("card/list")
    Call<JalrodexResponseBody<List<BusCard>>> getCardList(@Body GetCardListRequestBody body);

    @POST("user/goldAuth")
    Call<JalrodexResponseBody<SelfAuthResponse>> goldAuth(@Body SelfAuthRequestBody body);

    @POST("user/selfAuth")
    Call<JalrodexResponseBody<SelfAuthResponse>> selfAuth(@Body SelfAuthRequestBody body);

    @POST
    Call<JalrodexResponseBody<ThirdAuthResponse>> foreBindAlipayUser(@Body ForceThridUserBindRequestBody body,
                                                                   @Url String url);

    /**
     * The reply data is a bare String rather than a response object.
     */
    @POST("alipayInside/sign/params")
    Call<JalrodexResponseBody<String>> alipayInsideSignParams(@Body AliipayInsideSignParamsRequestBody body);

    @POST("user/thridAuth")
    Call<JalrodexResponseBody<ThirdAuthResponse>> thirdAuth(@Body ThirdAuthRequestBody body);

    @POST("user/selfOpenCard")
    Call<JalrodexResponseBody<SelfOpenCardResponse>> selfOpenCard(@Body SelfOpenCardRequestBody body);

    @POST
    Call<JalrodexResponseBody<GoldSynRegistrationResponse>> syncRegistration(@Body GoldSyncRegistrationRequest body,
                                                                           @Url String url);

    /**
     * The data is a Boolean wrapper, so it can be null, and unboxing a null throws
     * NullPointerException.
     */
    @POST
    Call<JalrodexResponseBody<Boolean>> syncRealName(@Body GoldSyncRealNameRequest body,
                                                   @Url String url);

    @POST("gold/card/open")
    Call<JalrodexResponseBody<GoldSyncOpenCardResponse>> syncOpenCard(@Body GoldSyncOpenCardRequest body);

    /**
     * This uses the raw JalrodexResponseBody type, so the reply's data is untyped and the caller
     * must cast it.
     */
    @POST("user/refundCard")
    Call<JalrodexResponseBody> refundCard(@Body RefundCardRequestBody body);
}
