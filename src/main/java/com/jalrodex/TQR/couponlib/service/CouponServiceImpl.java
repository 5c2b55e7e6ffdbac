/*
 * Issues each coupon-service call as one request through the MarketingClient singleton to a fixed
 * path. It uses POST (postJson) for buyCoupon, groupCouponRefund and getGroupTemplateRule, and GET
 * (getJson) for the rest. Every method adapts the caller's BodyCallBack with an anonymous
 * ResultCallback: onFailed carries the server's msg.message when msg.code is not "00000", onError
 * carries a network or JSON-parse message, and both pass straight through. onSuccess receives the
 * body already deserialized into the given Type; buyCoupon and groupCouponRefund hand it with
 * their signature to SignatureVerifier.verifyAndDispatch instead of calling callBack directly. The
 * class holds no state of its own.
 */
package com.jalrodex.TQR.couponlib.service;

import android.support.annotation.NonNull;

import com.jalrodex.TQR.couponlib.api.BodyCallBack;
import com.jalrodex.TQR.couponlib.http.ResultCallback;
import com.jalrodex.TQR.couponlib.http.client.MarketingClient;
import com.jalrodex.TQR.couponlib.util.SignatureVerifier;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class CouponServiceImpl implements CouponService {


    /**
     * Delegates to MarketingClient.cancel, which cancels every request sharing the BaseHttpClient
     * tag, including ones that did not come from this service.
     */
    @Override
    public void cancelRequests() {
        MarketingClient.getInstance().cancel();
    }
    /**
     * POSTs params as a JSON body to the buy path. With no network, callBack.onError runs before
     * this method returns. The signature is kept by the inner callback and used only once a
     * successful reply arrives.
     */
    @Override
    public void buyCoupon(@NonNull final JSONObject params, final String signature, Type type, final BodyCallBack callBack) {
        MarketingClient.getInstance().postJson("/coupon/buy", params, type, new ResultCallback() {
            @Override
            public <T> void onSuccess(T result) {
               // Success is not reported here: SignatureVerifier receives the parsed result, the
               // signature and callBack, and it makes the call on callBack itself.
               SignatureVerifier.verifyAndDispatch(result, signature, callBack);
            }

            @Override
            public void onFailed(String errorMessage) {
                callBack.onFailed(errorMessage);
            }

            @Override
            public void onError(String errorMessage) {
                callBack.onError(errorMessage);
            }
        });
    }

    /**
     * BaseHttpClient.get calls params.toString() to build the query parameters, so params must not
     * be null here or in any other GET method in this class.
     */
    @Override
    public void getActivityList(JSONObject params, Type type, final BodyCallBack callBack) {
        MarketingClient.getInstance().getJson("/activityInfo/activityInfoList", params, type, new ResultCallback() {
            @Override
            public <T> void onSuccess(T result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(String errorMessage) {
                callBack.onFailed(errorMessage);
            }

            @Override
            public void onError(String errorMessage) {
                callBack.onError(errorMessage);
            }
        });
    }

    /**
     * Follows the same flow as buyCoupon against the refund path: a POST with a JSON body, and a
     * successful reply goes through SignatureVerifier with the refund signature before anything
     * reaches callBack.
     */
    @Override
    public void groupCouponRefund(JSONObject params, final String signature, Type type, final BodyCallBack callBack) {
        MarketingClient.getInstance().postJson("/coupon/groupCouponRefund", params, type, new ResultCallback() {
            @Override
            public <T> void onSuccess(T result) {
                SignatureVerifier.verifyAndDispatch(result, signature, callBack);
            }

            @Override
            public void onFailed(String errorMessage) {
                callBack.onFailed(errorMessage);
            }

            @Override
            public void onError(String errorMessage) {
                callBack.onError(errorMessage);
            }
        });
    }

    /**
     * GET of the group template list; every top-level field of params becomes a query parameter
     * after the conversion to a map.
     */
    @Override
    public void getGroupTemplateList(@NonNull JSONObject params, Type type, final BodyCallBack callBack) {
        MarketingClient.getInstance().getJson("/groupTemplate/list", params, type, new ResultCallback() {
            @Override
            public <T> void onSuccess(T result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(String errorMessage) {
                callBack.onFailed(errorMessage);
            }

            @Override
            public void onError(String errorMessage) {
                callBack.onError(errorMessage);
            }
        });
    }

    /**
     * Uses the same path and method as getPurchaseRecordList, so the two send the same request for
     * the same params.
     */
    @Override
    public void getPurchaseRecords(@NonNull JSONObject params, Type type, final BodyCallBack callBack) {
        MarketingClient.getInstance().getJson("/coupon/buyRecord", params, type, new ResultCallback() {
            @Override
            public <T> void onSuccess(T result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(String errorMessage) {
                callBack.onFailed(errorMessage);
            }

            @Override
            public void onError(String errorMessage) {
                callBack.onError(errorMessage);
            }
        });
    }

    @Override
    public void getGroupTemplateUsers(@NonNull JSONObject params, Type type, final BodyCallBack callBack) {
        MarketingClient.getInstance().getJson("/groupTemplate/userlist", params, type, new ResultCallback() {
            @Override
            public <T> void onSuccess(T result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(String errorMessage) {
                callBack.onFailed(errorMessage);
            }

            @Override
            public void onError(String errorMessage) {
                callBack.onError(errorMessage);
            }
        });
    }

    /**
     * GET of one activity's detail; which activity is returned depends only on the fields the
     * caller puts in params.
     */
    @Override
    public void getActivityDetail(@NonNull JSONObject params, Type type, final BodyCallBack callBack) {
        MarketingClient.getInstance().getJson("/activityInfo/activityInfoDetail", params, type, new ResultCallback() {
            @Override
            public <T> void onSuccess(T result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(String errorMessage) {
                callBack.onFailed(errorMessage);
            }

            @Override
            public void onError(String errorMessage) {
                callBack.onError(errorMessage);
            }
        });
    }

    /**
     * Same request as getPurchaseRecords; either method can be used for purchase records.
     */
    @Override
    public void getPurchaseRecordList(@NonNull JSONObject params, Type type, final BodyCallBack callBack) {
        MarketingClient.getInstance().getJson("/coupon/buyRecord", params, type, new ResultCallback() {
            @Override
            public <T> void onSuccess(T result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(String errorMessage) {
                callBack.onFailed(errorMessage);
            }

            @Override
            public void onError(String errorMessage) {
                callBack.onError(errorMessage);
            }
        });
    }



    /**
     * GET of a single template; the reply is parsed into type only when msg.code equals "00000",
     * otherwise callBack gets onFailed with the server's message.
     */
    @Override
    public void getTemplateInfo(JSONObject params, Type type, final BodyCallBack callBack) {
        MarketingClient.getInstance().getJson("/template/info", params, type, new ResultCallback() {
            @Override
            public <T> void onSuccess(T result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(String errorMessage) {
                callBack.onFailed(errorMessage);
            }

            @Override
            public void onError(String errorMessage) {
                callBack.onError(errorMessage);
            }
        });
    }

    /**
     * Same path and method as getGroupTemplateUsers; results reach callBack unchanged.
     */
    @Override
    public void getGroupTemplateUserList(JSONObject params, Type type, final BodyCallBack callBack) {
        MarketingClient.getInstance().getJson("/groupTemplate/userlist", params, type, new ResultCallback() {
            @Override
            public <T> void onSuccess(T result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(String errorMessage) {
                callBack.onFailed(errorMessage);
            }

            @Override
            public void onError(String errorMessage) {
                callBack.onError(errorMessage);
            }
        });
    }

    /**
     * GET of one user's group template detail; success, failure and error are forwarded to
     * callBack as they arrive.
     */
    @Override
    public void getGroupTemplateDetail(JSONObject params, Type type, final BodyCallBack callBack) {
        MarketingClient.getInstance().getJson("/groupTemplate/userGroupTemplateDetail", params, type, new ResultCallback() {
            @Override
            public <T> void onSuccess(T result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(String errorMessage) {
                callBack.onFailed(errorMessage);
            }

            @Override
            public void onError(String errorMessage) {
                callBack.onError(errorMessage);
            }
        });
    }

    /**
     * GET that looks up a coupon id from the group or order fields in params; the parsed body is
     * forwarded unchanged.
     */
    @Override
    public void getCouponIdByGroup(JSONObject params, Type type, final BodyCallBack callBack) {
        MarketingClient.getInstance().getJson("/coupon/getCouponIdByGroup", params, type, new ResultCallback() {
            @Override
            public <T> void onSuccess(T result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(String errorMessage) {
                callBack.onFailed(errorMessage);
            }

            @Override
            public void onError(String errorMessage) {
                callBack.onError(errorMessage);
            }
        });
    }

    /**
     * GET of the payment channel list; with no network, callBack.onError fires before the method
     * returns.
     */
    @Override
    public void getPayChannelList(JSONObject params, Type type, final BodyCallBack callBack) {
        MarketingClient.getInstance().getJson("/payChannel/payList", params, type, new ResultCallback() {
            @Override
            public <T> void onSuccess(T result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(String errorMessage) {
                callBack.onFailed(errorMessage);
            }

            @Override
            public void onError(String errorMessage) {
                callBack.onError(errorMessage);
            }
        });
    }

    /**
     * GET whose reply is deserialized into the caller's type before it reaches callBack.onSuccess.
     */
    @Override
    public void getOneCouponId(JSONObject params, Type type, final BodyCallBack callBack) {
        MarketingClient.getInstance().getJson("/couponcoupon/getOneCouponId", params, type, new ResultCallback() {
            @Override
            public <T> void onSuccess(T result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(String errorMessage) {
                callBack.onFailed(errorMessage);
            }

            @Override
            public void onError(String errorMessage) {
                callBack.onError(errorMessage);
            }
        });
    }

    /**
     * GET against the group template path; the outcome is forwarded without any extra check.
     */
    @Override
    public void getUserIsCoupon(JSONObject params, Type type, final BodyCallBack callBack) {
        MarketingClient.getInstance().getJson("/groupTemplate/userIsCoupon", params, type, new ResultCallback() {
            @Override
            public <T> void onSuccess(T result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(String errorMessage) {
                callBack.onFailed(errorMessage);
            }

            @Override
            public void onError(String errorMessage) {
                callBack.onError(errorMessage);
            }
        });
    }

    /**
     * Although it records a praise, it is sent as GET, so its fields travel as query parameters
     * rather than as a JSON body.
     */
    @Override
    public void praiseCouponByUserId(JSONObject params, Type type, final BodyCallBack callBack) {
        MarketingClient.getInstance().getJson("/praiseTemplate/praiseCouponByUserId", params, type, new ResultCallback() {
            @Override
            public <T> void onSuccess(T result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(String errorMessage) {
                callBack.onFailed(errorMessage);
            }

            @Override
            public void onError(String errorMessage) {
                callBack.onError(errorMessage);
            }
        });
    }


    /**
     * Sent as POST with params as a JSON body, unlike the other plain queries here, which use GET;
     * callBack receives the result directly with no signature step.
     */
    @Override
    public void getGroupTemplateRule(JSONObject params, Type type, final BodyCallBack callBack) {
        MarketingClient.getInstance().postJson("/parameter/groupTemplateRule", params, type, new ResultCallback() {
            @Override
            public <T> void onSuccess(T result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(String errorMessage) {
                callBack.onFailed(errorMessage);
            }

            @Override
            public void onError(String errorMessage) {
                callBack.onError(errorMessage);
            }
        });
    }
}
