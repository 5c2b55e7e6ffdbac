/*
 * Contract for marketing and coupon requests. Each method takes the request fields as a
 * JSONObject, the Type the reply body is deserialized into, and a BodyCallBack that receives the
 * outcome. buyCoupon and groupCouponRefund also take a signature token, which CouponServiceImpl
 * passes with the reply to SignatureVerifier.
 */
package com.jalrodex.TQR.couponlib.service;

import com.jalrodex.TQR.couponlib.api.BodyCallBack;

import java.lang.reflect.Type;

import org.json.JSONObject;

public interface CouponService {


    /**
     * 退款拼单组
     * @param params
     * @param signToken 签名
     * @param type
     * @param callBack
     */
     void groupCouponRefund(JSONObject params, String signToken, Type type, BodyCallBack callBack) ;

    /**
     * Paged activity list; the paging and status fields travel inside params.
     */
    void getActivityList(JSONObject params, Type type, BodyCallBack callBack);

    /**
     * 拼券库拼单
     *
     * @param params
     * @param type
     * @param callBack
     */
     void buyCoupon(JSONObject params, String signToken, Type type, BodyCallBack callBack);

     void getGroupTemplateList(JSONObject params, Type type, BodyCallBack callBack);

    /**
     * CouponServiceImpl serves this and getPurchaseRecordList from the same path with the same
     * method.
     */
    void getPurchaseRecords(JSONObject params, Type type, BodyCallBack callBack);

    void getPurchaseRecordList(JSONObject params, Type type, BodyCallBack callBack);

    /**
     * Cancels every pending request made through MarketingClient, not only those started by this
     * service.
     */
    void cancelRequests();
    /**
     * CouponServiceImpl sends this to the same path as getGroupTemplateUserList.
     */
    void getGroupTemplateUsers(JSONObject params, Type type, BodyCallBack callBack);
    void getActivityDetail(JSONObject params, Type type, BodyCallBack callBack);

    void getTemplateInfo(JSONObject params, Type type, BodyCallBack callBack);

    void getGroupTemplateUserList(JSONObject params, Type type, BodyCallBack callBack);

    void getGroupTemplateDetail(JSONObject params, Type type, BodyCallBack callBack);

    void getCouponIdByGroup(JSONObject params, Type type, BodyCallBack callBack);
    void getPayChannelList(JSONObject params, Type type, BodyCallBack callBack);

    void getOneCouponId(JSONObject params, Type type, BodyCallBack callBack);

    void getUserIsCoupon(JSONObject params, Type type, BodyCallBack callBack);

    void praiseCouponByUserId(JSONObject params, Type type, BodyCallBack callBack);


    void getGroupTemplateRule(JSONObject params, Type type, BodyCallBack callBack);

}
