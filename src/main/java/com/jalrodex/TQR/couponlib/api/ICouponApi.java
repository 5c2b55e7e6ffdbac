package com.jalrodex.TQR.couponlib.api;

import com.jalrodex.TQR.couponlib.model.bo.ResultData;
import com.jalrodex.TQR.couponlib.model.info.ResultDataInfo;
import com.jalrodex.TQR.couponlib.model.vo.ActivityDetailBody;
import com.jalrodex.TQR.couponlib.model.vo.ActivityListBody;
import com.jalrodex.TQR.couponlib.model.vo.CommercialTenantBody;
import com.jalrodex.TQR.couponlib.model.vo.CouponCommonBody;
import com.jalrodex.TQR.couponlib.model.vo.CouponCommonDetailBody;
import com.jalrodex.TQR.couponlib.model.vo.CouponForQualificationsBody;
import com.jalrodex.TQR.couponlib.model.vo.CouponIdByCheckBody;
import com.jalrodex.TQR.couponlib.model.vo.CouponListOrIconBody;
import com.jalrodex.TQR.couponlib.model.vo.GroupIdBody;
import com.jalrodex.TQR.couponlib.model.vo.GroupTemplateBody;
import com.jalrodex.TQR.couponlib.model.vo.GroupTemplateRuleBody;
import com.jalrodex.TQR.couponlib.model.vo.MineCouponDetailBody;
import com.jalrodex.TQR.couponlib.model.vo.PurchaseRecordBody;
import com.jalrodex.TQR.couponlib.model.vo.SalePriceBody;
import com.jalrodex.TQR.couponlib.model.vo.TemplateInfoBody;

import java.util.Map;

/**
 * Coupon, group-order and activity operations. Every query and action reports back through a
 * BodyCallBack typed with the ResultData body it expects. Only the two sign-data methods differ:
 * they return a ResultDataInfo directly instead. The sign-data methods take the same keys as the
 * operations they sign. getPurchaseCouponsSignData takes the userId and templateId that
 * purchaseCoupons also takes. getgroupCouponRefundSignData takes a group order id and an order
 * number. Numeric values such as page numbers, page sizes, prices and payment amounts are all
 * passed as strings, so any formatting or range checking has to happen before these calls or
 * behind them.
 */
public interface ICouponApi {


    /***查询用户优惠券列表
     * @param id 用户id **/
    void queryCouponList(String id, String couponStatus, String pageNo, String pageSize,
                         BodyCallBack<ResultData<CouponCommonBody>> callBack);



    /**查询优惠券领取资格
     * @param groupId 拼单id
     */
    void queryCouponForQualifications(String groupId
            , BodyCallBack<ResultData<CouponForQualificationsBody>> callBack);

    /**
     * 发起拼单
     *
     * @param userId
     * @param templateId
     * @param vmccOrderId
     * @param sign        拼单需要验签
     * @param selectPrice
     * @param paymentAmount
     * @param source        来源
     * @param callBack
     */
    void purchaseCoupons(String userId, String templateId, String vmccOrderId, String sign,
                         String selectPrice, String paymentAmount, String source, BodyCallBack<ResultData<Map<String, Object>>> callBack);

    /**
     * 拼单退款(签名信息)
     * @param groupOrderId 拼单号id
     * @param orderNo 订单号id
     */
    ResultDataInfo getgroupCouponRefundSignData(String groupOrderId,
                                                    String orderNo);

    /**
     * 发起拼单(签名信息)
     *
     * @param userId
     * @param templateId
     */
    ResultDataInfo getPurchaseCouponsSignData(String userId, String templateId);

    /**
     * 查询拼单模板，拼券库
     *
     * @param userId
     * @param pageNo
     * @param status
     * @param pageSize
     * @param callBack
     */
    void queryGroupTemplate(String userId, String pageNo, String pageSize, String status,
                            BodyCallBack<ResultData<GroupTemplateBody>> callBack);

    /***查询拼单模板信息
     * @param userId 用户id **/
    void queryGroupTemplateInfo(String groupId, String userId, BodyCallBack<ResultData<com.jalrodex.TQR.couponlib.model.vo.CouponCommonDetailBody>> callBack);

    /***查询单张优惠券信息
     * @param id      优惠券id **/
    void queryTemplateInfo(String id, String userId, String nickName, BodyCallBack<ResultData<TemplateInfoBody>> callBack);

    /***查询优惠券列表或icon
     * @param userId 用户id **/
    void queryCouponListOrIcon(String userId, BodyCallBack<ResultData<CouponListOrIconBody>> callBack);

    /***优惠券拼单信息查询/优惠券券码
     * @param id  用户id
     * @param couponId 优惠券id
     * @param plateNumber 车牌号
     * @param couponStatus 优惠券状态
     * @param nickname 用户昵称
     * **/
    void queryMineCouponDetail(String id, String couponId, String plateNumber , String couponStatus, String orderNo
            , String nickname, BodyCallBack<ResultData<com.jalrodex.TQR.couponlib.model.vo.MineCouponDetailBody>> callBack);

    /**查询车辆记录
     * @param userNo 用户id
     **/
    void queryCarRecords(String userNo, BodyCallBack<ResultData<String>> callBack);

    /**
     * 拼单退款
     *
     * @param orderNum
     * @param userId   @param callBack
     * @param reason
     */
    void groupCouponRefund(String orderNum, String userId, String reason, BodyCallBack<ResultData<String>> callBack);

    /**
     * 获取当前优惠券支付的价格
     *
     * @param couponId
     * @param callBack
     */
    void getSalePrice(String couponId, String userId, BodyCallBack<ResultData<SalePriceBody>> callBack);

    /**
     * 获取当前活动列表
     *  @param status
     * @param pageNo
     * @param pageSize
     * @param callBack
     */
    void getActivityList(String status, String pageNo, String pageSize, BodyCallBack<ResultData<ActivityListBody>> callBack);


    /**
     * 获取活动详情
     *  @param activityId,状态
     * @param callBack
     */
    void getActivityDetailById(String activityId, String status, BodyCallBack<ResultData<ActivityDetailBody>> callBack);
    /**
     * 购买记录
     * @param userId
     * @param createTime
     * @param pageNo
     * @param pageSize
     * @param callBack
     */
    void purchaseRecord(String userId, String createTime, String pageNo, String pageSize, BodyCallBack<ResultData<PurchaseRecordBody>> callBack);





    /**
     * 点赞优惠券
     *
     * @param userId
     * @param couponId
     * @param isThumbsUpUserId
     * @param content
     * @param callBack
     */
    void praiseCouponByUserId(String userId, String couponId, String isThumbsUpUserId, String content, BodyCallBack<ResultData<CommercialTenantBody>> callBack);

    /**
     * 通过拼单id或订单id获取拼单id
     * @param orderId
     * @param groupId
     * @param callBack
     */
    void getCouponIdByGroup(String orderId, String groupId, BodyCallBack<ResultData<GroupIdBody>> callBack);
    /**
     * 校验码查询拼单id和状态
     *
     * @param checkCode 校验码
     */
    void getCouponIdByCheck(String checkCode, BodyCallBack<ResultData<CouponIdByCheckBody>> callBack);
    /**
     * 拼单退款规则
     *
     * @param callBack
     */
    void queryQroupTemplateRule(BodyCallBack<ResultData<GroupTemplateRuleBody>> callBack);


    /**
     * Takes no callback and returns nothing, so the caller gets no signal of which requests, if
     * any, were still pending when it ran.
     */
    void cancelHttp();
}
