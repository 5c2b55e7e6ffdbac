/*
 * Single access point for the module's account, message, version, ad, config and third-party
 * binding requests. Each public method fills one request bean from its arguments and from app-wide
 * sources (JPush registration id, debug mode, stored preferences, version name), then enqueues the
 * matching MeApiServices call with the caller's listener. Calls return at once; results arrive
 * later through the listener. The lazily created singleton holds one MeApiServices proxy, built
 * once in the constructor and reused by every request.
 */
package com.fenvolin.bus.memodule.core.net;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.fenvolin.bus.memodule.core.JalrodexMeConstant;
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
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.net.JalrodexResponseListener;
import com.zt.publicmodule.core.net.bean.CommonRequestBody;
import com.zt.publicmodule.core.net.bean.GetAdResponse;
import com.zt.publicmodule.core.net.bean.LoginInfo;
import com.zt.publicmodule.core.net.bean.MsgDetail;
import com.zt.publicmodule.core.net.bean.ThirdPartyUserWrap;
import com.zt.publicmodule.core.net.bean.JalrodexConfigResponse;
import com.zt.publicmodule.core.util.MD5;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.publicmodule.core.util.VersionUtil;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MeServices {


    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static MeServices instance = null;

    /**
     * Retrofit proxy built once in the constructor; every request method goes through it.
     */
    private MeApiServices apiServices;

    /**
     * Builds the proxy from MeAppClient's client, so relative paths resolve against
     * JalrodexMeConstant.baseUrl.
     */
    MeServices() {
        apiServices = new MeAppClient().getClient().create(MeApiServices.class);
    }


    /**
     * Checks instance outside the lock so later calls skip synchronization, then again inside it
     * so two threads racing on the first call create only one MeServices.
     */
    public static MeServices getInstance() {
        if (instance == null) {
            synchronized (MeServices.class) {
                if (instance == null) {
                    instance = new MeServices();
                }
            }
        }
        return instance;
    }


    /**
     * The caller's flag is sent as verifyFlag unchanged, unlike register and resetPassword, which
     * derive it from debug mode.
     */
    public void login(Integer flag, String mobile, String verifyCode, JalrodexResponseListener<LoginInfo> callback) {
        LoginRequestBody loginRequestBody = new LoginRequestBody();
        loginRequestBody.setLoginName(mobile);
        loginRequestBody.setClientType(JalrodexMeConstant.clientTypeAndroid);
        // Sends the device's JPush registration id so the server can link this login to a push
        // target.
        loginRequestBody.setPushToken(JPushInterface.getRegistrationID(PublicApplication.getApplication()));
        loginRequestBody.setVerifyCode(verifyCode);
        loginRequestBody.setVerifyFlag(flag);
        apiServices.login(loginRequestBody).enqueue(callback);
    }

    /**
     * The mobile is sent as both loginName and mobile; operate is passed through as the operation
     * field.
     */
    public void getVerificationCode(String mobile, String operate, JalrodexResponseListener<String> callback) {
        GetVerificationCodeRequestBody getVerificationCodeRequestBody = new GetVerificationCodeRequestBody();
        getVerificationCodeRequestBody.setLoginName(mobile);
        getVerificationCodeRequestBody.setMobile(mobile);
        getVerificationCodeRequestBody.setOperation(operate);
        apiServices.getVerificationCode(getVerificationCodeRequestBody).enqueue(callback);
    }

    /**
     * Sends verifyFlag 0 (the value of verifyFlagDisabled) in debug builds and 1 otherwise,
     * regardless of the caller.
     */
    public void register(int channelType, String mobile, String password, String verifyCode,
                         JalrodexResponseListener<LoginAndRegisterResponse> callback) {
        RegisterRequestBody registerRequestBody = new RegisterRequestBody();
        registerRequestBody.setLoginName(mobile);
        registerRequestBody.setChannelType(channelType);
        registerRequestBody.setClientType(JalrodexMeConstant.clientTypeAndroid);
        // Only the MD5 digest of the password goes into the body, never the plain text.
        registerRequestBody.setPassword(MD5.digestString(password));
        registerRequestBody.setPushToken(JPushInterface.getRegistrationID(PublicApplication.getApplication()));
        registerRequestBody.setVerifyCode(verifyCode);
        if (PublicApplication.isDebugMode()) {
            registerRequestBody.setVerifyFlag(0);
        } else {
            registerRequestBody.setVerifyFlag(1);
        }
        apiServices.register(registerRequestBody).enqueue(callback);
    }

    /**
     * Hashes newPwd with MD5 and derives verifyFlag from debug mode, the same as register.
     */
    public void resetPassword(String mobile, String newPwd, String verifyCode,
                              JalrodexResponseListener<String> callback) {
        ResetPwdRequestBody resetPwdRequestBody = new ResetPwdRequestBody();
        resetPwdRequestBody.setLoginName(mobile);
        resetPwdRequestBody.setVerifyCode(verifyCode);
        resetPwdRequestBody.setModifyPassword(MD5.digestString(newPwd));
        if (PublicApplication.isDebugMode()) {
            resetPwdRequestBody.setVerifyFlag(0);
        } else {
            resetPwdRequestBody.setVerifyFlag(1);
        }
        apiServices.resetPwd(resetPwdRequestBody).enqueue(callback);

    }

    /**
     * Sends verifyFlag 0, avatar, nick name and login name; oldName does not go into the body.
     */
    public void updateUserInfo(String oldName, String name, String mobile, String icon,
                               JalrodexResponseListener callback) {
        UpdateUserInfoRequestBody updateUserInfoRequestBody = new UpdateUserInfoRequestBody();
        updateUserInfoRequestBody.setVerifyFlag(0);
        updateUserInfoRequestBody.setAvatar(icon);
        updateUserInfoRequestBody.setNickName(name);
        updateUserInfoRequestBody.setLoginName(mobile);
        apiServices.updateUserInfo(updateUserInfoRequestBody).enqueue(callback);
    }

    /**
     * The mobile fills both mobile and loginName; channelType is passed through, so the check is
     * made per channel.
     */
    public void checkPhoneRegistered(String mobile, Integer channelType, JalrodexResponseListener<Boolean> callback) {
        CheckUserRegisterRequestBody checkUserRegisterRequestBody = new CheckUserRegisterRequestBody();
        checkUserRegisterRequestBody.setMobile(mobile);
        checkUserRegisterRequestBody.setLoginName(mobile);
        checkUserRegisterRequestBody.setChannelType(channelType);
        apiServices.checkPhoneRegistered(checkUserRegisterRequestBody).enqueue(callback);

    }

    /**
     * Sends five multipart form fields in one request: account id, login name, the module's app
     * id, nick name and the image file.
     */
    public void updateHeadIcon(String loginAccountId, String loginName, String nickName,
                               File imageFile, JalrodexResponseListener<String> callback) {

        MultipartBody.Part loginAccountIdPart = MultipartBody.Part.createFormData("loginAccountId", loginAccountId);
        MultipartBody.Part loginNamePart = MultipartBody.Part.createFormData("loginName", loginName);
        MultipartBody.Part jalrodexAppIdPart = MultipartBody.Part.createFormData("jalrodexAppId", JalrodexMeConstant.appId);
        // A null or empty nick name is sent as an empty string, so the field is always present.
        MultipartBody.Part nikeNamePart = MultipartBody.Part.createFormData("nikeNamePart", TextUtils.isEmpty(nickName) ? "" : nickName);
        // The file is labelled image/png whatever its real format.
        RequestBody imageFileBody = RequestBody.create(MediaType.parse("image/png"), imageFile);
        // The file name always gets ".png" appended, so "avatar.jpg" uploads as "avatar.jpg.png"
        // and "head" as "head.png".
        MultipartBody.Part imageFileBodyPart = MultipartBody.Part.createFormData("imageFile", imageFile.getName() + ".png", imageFileBody);
        // Arguments follow the parameter order of MeApiServices.updateHeadIcon, with loginName
        // first and loginAccountId second, the reverse of this method's parameters.
        apiServices.updateHeadIcon(loginNamePart, loginAccountIdPart, jalrodexAppIdPart, nikeNamePart, imageFileBodyPart).enqueue(callback);

    }

    /**
     * Asks for the count relative to the createTime stored in preferences via
     * SharePrefUtil.getUnreadNew, scoped to the module's programTypeId.
     */
    public void getMessageCount(JalrodexResponseListener<Integer> callback) {
        GetMessageCountRequestBody getMessageCountRequestBody = new GetMessageCountRequestBody();
        getMessageCountRequestBody.setCreateTime(SharePrefUtil.getUnreadNew());
        getMessageCountRequestBody.setProgramTypeId(JalrodexMeConstant.programTypeId);
        apiServices.getMessageCount(getMessageCountRequestBody).enqueue(callback);
    }

    /**
     * Page is passed to the server as given; this method sets no first page number and no bounds.
     */
    public void getMessageList(int page,
                               JalrodexResponseListener<List<MsgDetail>> callback) {
        GetMessageListRequestBody getMessageCountRequestBody = new GetMessageListRequestBody();
        getMessageCountRequestBody.setPage(page);
        getMessageCountRequestBody.setProgramTypeId(JalrodexMeConstant.programTypeId);
        apiServices.getMessageList(getMessageCountRequestBody).enqueue(callback);
    }

    /**
     * Sends the installed app's version name with the Android client type.
     */
    public void checkVersion(JalrodexResponseListener<CheckVersionResponse> callback) {
        CheckVersionRequestBody checkVersionRequestBody = new CheckVersionRequestBody();
        checkVersionRequestBody.setClientType(JalrodexMeConstant.clientTypeAndroid);
        checkVersionRequestBody.setVersion(VersionUtil.getVersionName(PublicApplication.getApplication()));
        apiServices.checkVersicon(checkVersionRequestBody).enqueue(callback);
    }

    /**
     * Sends a freshly constructed CommonRequestBody with no fields set here.
     */
    public void getAds(JalrodexResponseListener<GetAdResponse> callback) {
        CommonRequestBody body = new CommonRequestBody();
        apiServices.findAdInfo(body).enqueue(callback);
    }

    public void getConfig(JalrodexResponseListener<JalrodexConfigResponse> callback) {
        CommonRequestBody body = new CommonRequestBody();
        apiServices.getAppConfig(body).enqueue(callback);
    }

    /**
     * The caller supplies the endpoint URL and channel type; the result is the list of bound
     * third-party users.
     */
    public void queryBindList(String url, String channelType, JalrodexResponseListener<List<ThirdPartyUserWrap>> callback) {
        QueryBindListRequestBody queryBindListRequestBody = new QueryBindListRequestBody();
        queryBindListRequestBody.setChannelType(channelType);
        apiServices.queryBindList(queryBindListRequestBody, url).enqueue(callback);
    }

    /**
     * Unbinds the given user id on the given channel, at the URL the caller provides.
     */
    public void unbindThirdUser(String url, String alipayUserId, String channelType, JalrodexResponseListener<Boolean> callback) {
        UnbindAlipayUserRequestBody unbindAlipayUserRequestBody = new UnbindAlipayUserRequestBody();
        unbindAlipayUserRequestBody.setUserId(alipayUserId);
        unbindAlipayUserRequestBody.setChannelType(channelType);
        apiServices.unbindThridUser(unbindAlipayUserRequestBody, url).enqueue(callback);
    }

}
