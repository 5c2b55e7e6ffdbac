/*
 * Retrofit declaration of the module's HTTP endpoints, all sent as POST, each returning a Call
 * whose payload is wrapped in JalrodexResponseBody with the typed result inside. Paths without a
 * leading slash resolve against the base URL of the Retrofit instance that MeServices creates from
 * MeAppClient. Two endpoints take their URL from the caller instead, and one uploads multipart
 * form data. Callers do not use these Calls directly; MeServices builds each request body, then
 * enqueues the Call with a JalrodexResponseListener.
 */
package com.fenvolin.bus.memodule.core.net;

import com.fenvolin.bus.memodule.core.net.bean.request.CheckUserRegisterRequestBody;
import com.fenvolin.bus.memodule.core.net.bean.request.CheckVersionRequestBody;
import com.fenvolin.bus.memodule.core.net.bean.request.GetMessageCountRequestBody;
import com.fenvolin.bus.memodule.core.net.bean.request.GetMessageListRequestBody;
import com.fenvolin.bus.memodule.core.net.bean.request.GetVerificationCodeRequestBody;
import com.fenvolin.bus.memodule.core.net.bean.request.LoginRequestBody;
import com.fenvolin.bus.memodule.core.net.bean.request.QueryBindListRequestBody;
import com.fenvolin.bus.memodule.core.net.bean.request.RegisterRequestBody;
import com.fenvolin.bus.memodule.core.net.bean.request.ResetPwdRequestBody;
import com.fenvolin.bus.memodule.core.net.bean.request.UnbindAlipayUserRequestBody;
import com.fenvolin.bus.memodule.core.net.bean.request.UpdateUserInfoRequestBody;
import com.fenvolin.bus.memodule.core.net.bean.response.CheckVersionResponse;
import com.fenvolin.bus.memodule.core.net.bean.response.LoginAndRegisterResponse;
import com.zt.publicmodule.core.net.JalrodexResponseBody;
import com.zt.publicmodule.core.net.bean.CommonRequestBody;
import com.zt.publicmodule.core.net.bean.GetAdResponse;
import com.zt.publicmodule.core.net.bean.LoginInfo;
import com.zt.publicmodule.core.net.bean.MsgDetail;
import com.zt.publicmodule.core.net.bean.ThirdPartyUserWrap;
import com.zt.publicmodule.core.net.bean.JalrodexConfigResponse;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface MeApiServices {

    /**
     * Answers with the LoginInfo of the account once the login name and verification code are
     * accepted.
     */
    @POST("user/login")
    Call<JalrodexResponseBody<LoginInfo>> login(@Body LoginRequestBody loginRequestBody);

    @POST("user/verificationCode")
    Call<JalrodexResponseBody<String>> getVerificationCode(@Body GetVerificationCodeRequestBody getVerificationCodeRequestBody);

    @POST("user/register")
    Call<JalrodexResponseBody<LoginAndRegisterResponse>> register(@Body RegisterRequestBody registerRequestBody);

    @POST("user/modifyPassword")
    Call<JalrodexResponseBody<String>> resetPwd(@Body ResetPwdRequestBody resetPwdRequestBody);

    /**
     * Declared with the raw JalrodexResponseBody, so the listener receives the body with no typed
     * payload.
     */
    @POST("user/modifyUserInfo")
    Call<JalrodexResponseBody> updateUserInfo(@Body UpdateUserInfoRequestBody updateUserInfoRequestBody);

    /**
     * Boolean payload reporting whether the mobile is registered for the given channel type.
     */
    @POST("user/check")
    Call<JalrodexResponseBody<Boolean>> checkPhoneRegistered(@Body CheckUserRegisterRequestBody checkUserRegisterRequestBody);


    /**
     * Each argument is a ready-built part that carries its own form field name, so parameter order
     * sets only the order of parts in the body, not their names.
     */
    @Multipart
    @POST("image/upload")
    Call<JalrodexResponseBody<String>> updateHeadIcon(@Part MultipartBody.Part loginName,
                                                    @Part MultipartBody.Part loginAccountId,
                                                    @Part MultipartBody.Part jalrodexAppId,
                                                    @Part MultipartBody.Part nikeNamePart,
                                                    @Part MultipartBody.Part imageFile);


    @POST("user/getMessageCount")
    Call<JalrodexResponseBody<Integer>> getMessageCount(@Body GetMessageCountRequestBody requestBody);

    @POST("user/getMessageList")
    Call<JalrodexResponseBody<List<MsgDetail>>> getMessageList(@Body GetMessageListRequestBody requestBody);

    /**
     * Sends the client type and installed version name; CheckVersionResponse carries the server's
     * reply.
     */
    @POST("user/updateVersion")
    Call<JalrodexResponseBody<CheckVersionResponse>> checkVersicon(@Body CheckVersionRequestBody requestBody);

    @POST("user/findAdInfo")
    Call<JalrodexResponseBody<GetAdResponse>> findAdInfo(@Body CommonRequestBody body);

    /**
     * Takes the same CommonRequestBody type as findAdInfo and differs only in path and response
     * type.
     */
    @POST("config")
    Call<JalrodexResponseBody<JalrodexConfigResponse>> getAppConfig(@Body CommonRequestBody body);

    @POST
    Call<JalrodexResponseBody<List<ThirdPartyUserWrap>>> queryBindList(@Body QueryBindListRequestBody body, @Url String url);

    @POST
    Call<JalrodexResponseBody<Boolean>> unbindThridUser(@Body UnbindAlipayUserRequestBody body, @Url String url);

}
