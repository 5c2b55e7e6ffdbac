/*
 * Builds JSON request bodies for a coupon back end and hands each one, with a Gson response type
 * and the caller's callback, to a CouponService. Most request methods first check their required
 * strings with hasEmptyParam and, if any is empty, report failure through the callback without
 * sending anything. Two methods instead return, synchronously, a JSON parameter string and a
 * signature over the same values. purchaseCoupons and groupCouponRefund take such a string, parse
 * it, and add the signature and fixed fields. The jsonBody and responseType fields are shared by
 * all methods and rebuilt by each call just before it reaches the service.
 */
package com.jalrodex.TQR.couponlib.api;

import com.google.gson.reflect.TypeToken;
import com.jalrodex.TQR.couponlib.service.CouponService;
import com.jalrodex.TQR.couponlib.service.CouponServiceImpl;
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
import com.jalrodex.TQR.couponlib.util.AppInfoUtil;
import com.jalrodex.TQR.couponlib.util.CouponCode;
import com.jalrodex.TQR.couponlib.util.EmptyCheckUtil;
import com.jalrodex.TQR.couponlib.util.JsonUtil;
import com.jalrodex.TQR.couponlib.util.SignatureUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponApi implements ICouponApi {

	/**
	 * Service that sends every request built here; cancelHttp forwards to it, so cancelling
	 * affects whatever this instance has queued with it.
	 */
	private final CouponService httpClient = new CouponServiceImpl();

	// 接口请求体
	private JSONObject jsonBody;
	// 接口响应类型
	private Type responseType;
	// appKey
	private String appKey;

	// 是否团体购买(1:是)
	public final static String DEFAULT_GROUPFLAG = "1";
	// 查询模板信息中是否为团体创建优惠券(1:是)
	public final static String DEFAULT_ISGRGOUP_YES = "1";

	public CouponApi() {
		// The app key is read once, here; a later change in CouponCode is not seen by this
		// instance. An empty key makes most request methods fail at their parameter check.
		this.appKey = CouponCode.getInstance().getAppKey();
	}

	/**
	 * 检查是否有空参数
	 */
	private boolean hasEmptyParam(String... paramInfo) {
		// Stops at the first argument EmptyCheckUtil.isEmpty2 reports as empty; with no arguments
		// the result is false.
		boolean emptyParam = false;
		for (String param : paramInfo) {
			if (EmptyCheckUtil.isEmpty2(param)) {
				emptyParam = true;
				break;
			}
		}
		return emptyParam;
	}

	@Override
	public void cancelHttp() {
		httpClient.cancelRequests();
	}

	@Override
	public void getActivityDetailById(String jIndex, String jRows, BodyCallBack<ResultData<ActivityDetailBody>> callback) {
		// No parameter check here, so pageNo, pageSize and appKey go out as given, even when
		// empty.
		jsonBody = new JSONObject();
		try {
			jsonBody.put("pageNo", jIndex);
			jsonBody.put("pageSize", jRows);
			jsonBody.put("appKey", appKey);
		} catch (JSONException e) {
			// On a put failure the stack trace is printed and the request is still sent with
			// whatever keys were added before it.
			e.printStackTrace();
		}

		// The anonymous TypeToken subclass keeps the full generic type
		// ResultData<ActivityDetailBody>, which erasure would otherwise lose, so the service can
		// deserialize the response into it.
		responseType = new TypeToken<ResultData<ActivityDetailBody>>() {
		}.getType();
		httpClient.getActivityDetail(jsonBody, responseType, callback);
	}

	@Override
	public void getActivityList(String userId, String jIndex, String jRows, BodyCallBack<ResultData<ActivityListBody>> callback) {
		// A failed check calls onFailed synchronously and sends nothing; the same pattern guards
		// the other request methods.
		if (hasEmptyParam(userId, appKey)) {
			callback.onFailed("非法参数, 请检查传入的参数是否为空");
			return;
		}

		jsonBody = new JSONObject();
		try {
			jsonBody.put("userId", userId);
			jsonBody.put("appKey", appKey);
			jsonBody.put("pageNo", jIndex);
			jsonBody.put("pageSize", jRows);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		responseType = new TypeToken<ResultData<ActivityListBody>>() {
		}.getType();
		httpClient.getActivityList(jsonBody, responseType, callback);
	}

	@Override
	public void getCouponIdByCheck(String userId, BodyCallBack<ResultData<CouponIdByCheckBody>> callback) {
		if (hasEmptyParam(userId, appKey)) {
			callback.onFailed("非法参数, 请检查传入的参数是否为空");
			return;
		}

		jsonBody = new JSONObject();
		try {
			jsonBody.put("userId", userId);
			jsonBody.put("appKey", appKey);
			// couponStat is always the fixed string "2"; callers cannot choose it.
			jsonBody.put("couponStat", "2");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		responseType = new TypeToken<ResultData<CouponIdByCheckBody>>() {
		}.getType();
		httpClient.getOneCouponId(jsonBody, responseType, callback);
	}

	@Override
	public void getCouponIdByGroup(String userId, String groupCouponId, BodyCallBack<ResultData<GroupIdBody>> callback) {
		if (hasEmptyParam(userId, appKey, groupCouponId)) {
			callback.onFailed("非法参数, 请检查传入的参数是否为空");
			return;
		}

		jsonBody = new JSONObject();
		try {
			jsonBody.put("userId", userId); // 用户id
			jsonBody.put("appKey", appKey);
			jsonBody.put("groupCouponId", groupCouponId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		responseType = new TypeToken<ResultData<GroupIdBody>>() {
		}.getType();
		httpClient.getCouponIdByGroup(jsonBody, responseType, callback);
	}

	@Override
	public ResultDataInfo getPurchaseCouponsSignData(String userId, String couponIconId) {
		ResultDataInfo resultDataInfo = new ResultDataInfo();

		if (hasEmptyParam(userId, appKey, couponIconId)) {
			resultDataInfo.setResultMsg("非法参数, 请检查传入的参数是否为空");
			return resultDataInfo;
		}

		// The same timestamp goes into both the parameter map and the signed string, so the
		// signature is tied to this one call.
		String tranTime = AppInfoUtil.currentTimeString();
		// HashMap gives no key order, so the JSON key order may vary; the signature does not
		// depend on it because it is computed over paramStr.
		Map params = new HashMap();
		params.put("userId", userId);
		params.put("couponIconId", couponIconId);
		params.put("appKey", appKey);
		params.put("tranTime", tranTime);

		// Values are joined with no separators in this exact order, e.g. userId "u1", couponIconId
		// "c9", appKey "k" and tranTime T give "u1c9kT"; changing the order changes the signature.
		String paramStr = userId + couponIconId + this.appKey + tranTime;

		String sign = SignatureUtils.sign(paramStr);

		// An empty message marks success; the failure path above returns a non-empty message and
		// leaves both sign fields unset.
		resultDataInfo.setResultMsg("");
		resultDataInfo.setSignParamData(JsonUtil.toJson(params));
		resultDataInfo.setSignBodyData(sign);

		return resultDataInfo;
	}

	@Override
	public void getSalePrice(String activityId, String templateId, BodyCallBack<ResultData<SalePriceBody>> callback) {
		if (hasEmptyParam(appKey, activityId, templateId)) {
			callback.onFailed("非法参数, 请检查传入的参数是否为空");
			return;
		}

		jsonBody = new JSONObject();
		try {
			jsonBody.put("appKey", appKey);
			jsonBody.put("templateId", templateId); // 优惠券模板id
			jsonBody.put("activityId", activityId); // 活动id
		} catch (JSONException e) {
			e.printStackTrace();
		}

		responseType = new TypeToken<ResultData<SalePriceBody>>() {
		}.getType();
		// The sale-price request is sent through the service's getPayChannelList.
		httpClient.getPayChannelList(jsonBody, responseType, callback);
	}

	@Override
	public ResultDataInfo getgroupCouponRefundSignData(String userId, String groupCouponId) {
		ResultDataInfo resultDataInfo = new ResultDataInfo();

		if (hasEmptyParam(userId, appKey, groupCouponId)) {
			resultDataInfo.setResultMsg("非法参数, 请检查传入的参数是否为空");
			return resultDataInfo;
		}

		String tranTime = AppInfoUtil.currentTimeString();
		Map params = new HashMap();
		params.put("userId", userId);
		// The group coupon id is stored under the key orderNo, while the signed string uses the
		// same value in second position.
		params.put("orderNo", groupCouponId);
		params.put("appKey", appKey);
		params.put("tranTime", tranTime);

		String paramStr = userId + groupCouponId + this.appKey + tranTime;

		String sign = SignatureUtils.sign(paramStr);

		resultDataInfo.setResultMsg("");
		resultDataInfo.setSignParamData(JsonUtil.toJson(params));
		resultDataInfo.setSignBodyData(sign);

		return resultDataInfo;
	}

	@Override
	public void groupCouponRefund(String body, String signBody, String uniKey, BodyCallBack<ResultData<String>> callback) {
		if (hasEmptyParam(body, signBody, appKey)) {
			callback.onFailed("非法参数, 请检查传入的参数是否为空");
			return;
		}

		try {
			// The caller's body must be valid JSON; if it is not, the JSONException path reports
			// "非法参数" and no request is sent. Keys put afterwards replace any of the same name
			// already in the body.
			jsonBody = new JSONObject(body);
			jsonBody.put("signature", signBody);
			jsonBody.put("appKey", appKey);
			jsonBody.put("groupflag", DEFAULT_GROUPFLAG);
		} catch (JSONException e) {
			e.printStackTrace();
			callback.onFailed("非法参数");
			return;
		}

		responseType = new TypeToken<ResultData<String>>() {
		}.getType();
		httpClient.groupCouponRefund(jsonBody, uniKey, responseType, callback);
	}

	@Override
	public void praiseCouponByUserId(String userId, String jBtype, String jIndex, String jRows, BodyCallBack<ResultData<CommercialTenantBody>> callback) {
		// Only userId is checked, and this body carries no appKey.
		if (hasEmptyParam(userId)) {
			callback.onFailed("非法参数, 请检查传入的参数是否为空");
			return;
		}

		jsonBody = new JSONObject();
		try {
			jsonBody.put("userId", userId);
			jsonBody.put("flag", jBtype);
			jsonBody.put("pageNo", jIndex);
			jsonBody.put("pageSize", jRows);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		responseType = new TypeToken<ResultData<CommercialTenantBody>>() {
		}.getType();
		httpClient.praiseCouponByUserId(jsonBody, responseType, callback);
	}

	@Override
	public void purchaseCoupons(String paramData, String signData, String uniKey, String templateId, String activityId, String channelId, String returnUrl,
								BodyCallBack<ResultData<Map<String, Object>>> callback) {
		// returnUrl is not checked; a null value makes put drop the key, so the body then has no
		// returnUrl.
		if (hasEmptyParam(paramData, signData, templateId, activityId, channelId, uniKey)) {
			callback.onFailed("非法参数, 请检查传入的参数是否为空");
			return;
		}

		try {
			// The caller's paramData is parsed and then extended; signature, activityId,
			// channelId, templateId and groupflag overwrite any same-named keys it already holds.
			jsonBody = new JSONObject(paramData);
			jsonBody.put("signature", signData);
			jsonBody.put("activityId", activityId);
			jsonBody.put("channelId", channelId); // 付款渠道
			jsonBody.put("templateId", templateId); // 优惠券模板id
			jsonBody.put("groupflag", DEFAULT_GROUPFLAG);
			jsonBody.put("returnUrl", returnUrl);
		} catch (JSONException e) {
			e.printStackTrace();
			callback.onFailed("非法参数");
			return;
		}

		responseType = new TypeToken<ResultData<Map<String, Object>>>() {
		}.getType();
		httpClient.buyCoupon(jsonBody, uniKey, responseType, callback);
	}

	@Override
	public void purchaseRecord(String userId, String jTime, String jIndex, String jRows, BodyCallBack<ResultData<PurchaseRecordBody>> callback) {
		if (hasEmptyParam(userId, appKey)) {
			callback.onFailed("非法参数, 请检查传入的参数是否为空");
			return;
		}

		jsonBody = new JSONObject();
		try {
			jsonBody.put("userId", userId);
			jsonBody.put("appKey", appKey);
			jsonBody.put("createTime", jTime);
			jsonBody.put("pageNo", jIndex);
			jsonBody.put("pageSize", jRows);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		responseType = new TypeToken<ResultData<PurchaseRecordBody>>() {
		}.getType();
		httpClient.getPurchaseRecords(jsonBody, responseType, callback);
	}

	@Override
	public void queryCarRecords(String carNo, BodyCallBack<ResultData<String>> callback) {

	}

	@Override
	public void queryCouponForQualifications(String userId, BodyCallBack<ResultData<CouponForQualificationsBody>> callback) {
		// The body holds only userId and goes to the service's getPurchaseRecordList.
		if (hasEmptyParam(userId)) {
			callback.onFailed("非法参数, 请检查传入的参数是否为空");
			return;
		}

		jsonBody = new JSONObject();
		try {
			jsonBody.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		responseType = new TypeToken<ResultData<CouponForQualificationsBody>>() {
		}.getType();
		httpClient.getPurchaseRecordList(jsonBody, responseType, callback);
	}

	@Override
	public void queryCouponList(String userId, String jBtype, String jIndex, String jRows, BodyCallBack<ResultData<CouponCommonBody>> callback) {
		if (hasEmptyParam(userId, appKey, jBtype)) {
			callback.onFailed("非法参数, 请检查传入的参数是否为空");
			return;
		}

		jsonBody = new JSONObject();
		try {
			// jBtype is sent as the flag key and must be non-empty, per the check above.
			jsonBody.put("flag", jBtype);
			jsonBody.put("userId", userId); // 所属用户id
			jsonBody.put("appKey", appKey);
			jsonBody.put("pageSize", jRows);
			jsonBody.put("pageNo", jIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		responseType = new TypeToken<ResultData<CouponCommonBody>>() {
		}.getType();
		httpClient.getGroupTemplateUsers(jsonBody, responseType, callback);
	}

	@Override
	public void queryCouponListOrIcon(String userId, BodyCallBack<ResultData<CouponListOrIconBody>> callback) {
		if (hasEmptyParam(userId, appKey)) {
			callback.onFailed("非法参数, 请检查传入的参数是否为空");
			return;
		}

		jsonBody = new JSONObject();
		try {
			jsonBody.put("userId", userId);
			jsonBody.put("appKey", appKey);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		responseType = new TypeToken<ResultData<CouponListOrIconBody>>() {
		}.getType();
		httpClient.getUserIsCoupon(jsonBody, responseType, callback);
	}

	@Override
	public void queryGroupTemplate(String userId, String companyType, String jIndex, String jRows, BodyCallBack<ResultData<GroupTemplateBody>> callback) {
		if (hasEmptyParam(userId, appKey, companyType)) {
			callback.onFailed("非法参数, 请检查传入的参数是否为空");
			return;
		}

		jsonBody = new JSONObject();
		try {
			jsonBody.put("userId", userId);
			jsonBody.put("appKey", appKey);
			jsonBody.put("flag", companyType);
			jsonBody.put("pageNo", jIndex);
			jsonBody.put("pageSize", jRows);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		responseType = new TypeToken<ResultData<GroupTemplateBody>>() {
		}.getType();
		httpClient.getGroupTemplateUserList(jsonBody, responseType, callback);
	}

	@Override
	public void queryGroupTemplateInfo(String userId, String groupCouponId, BodyCallBack<ResultData<CouponCommonDetailBody>> callback) {
		if (hasEmptyParam(userId, appKey, groupCouponId)) {
			callback.onFailed("非法参数, 请检查传入的参数是否为空");
			return;
		}

		jsonBody = new JSONObject();
		try {
			jsonBody.put("userId", userId);
			jsonBody.put("appKey", appKey);
			jsonBody.put("groupCouponId", groupCouponId);
			// Putting a null value removes the key in org.json, so this body carries neither
			// pageNo nor pageSize.
			jsonBody.put("pageNo", null);
			jsonBody.put("pageSize", null);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		responseType = new TypeToken<ResultData<CouponCommonDetailBody>>() {
		}.getType();
		httpClient.getGroupTemplateDetail(jsonBody, responseType, callback);

	}

	@Override
	public void queryMineCouponDetail(String userId, String activityId, String templateId, String jBtype, String jIndex, String jRows,
									  BodyCallBack<ResultData<MineCouponDetailBody>> callback) {
		// activityId and templateId must both be non-empty; paging values are passed through
		// unchecked.
		if (hasEmptyParam(userId, appKey, activityId, templateId, jBtype)) {
			callback.onFailed("非法参数, 请检查传入的参数是否为空");
			return;
		}

		jsonBody = new JSONObject();
		try {
			jsonBody.put("userId", userId);
			jsonBody.put("appKey", appKey);
			jsonBody.put("activityId", activityId);
			jsonBody.put("templateId", templateId); // 优惠券模板id
			jsonBody.put("pageNo", jIndex);
			jsonBody.put("pageSize", jRows);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		responseType = new TypeToken<ResultData<MineCouponDetailBody>>() {
		}.getType();
		httpClient.getGroupTemplateList(jsonBody, responseType, callback);
	}

	@Override
	public void queryQroupTemplateRule(BodyCallBack<ResultData<GroupTemplateRuleBody>> callback) {
		// An empty body with no parameter check; even appKey is not sent.
		jsonBody = new JSONObject();

		responseType = new TypeToken<ResultData<GroupTemplateRuleBody>>() {
		}.getType();
		httpClient.getGroupTemplateRule(jsonBody, responseType, callback);
	}

	@Override
	public void queryTemplateInfo(String userId, String templateId, String activityId, BodyCallBack<ResultData<TemplateInfoBody>> callback) {
		if (hasEmptyParam(userId, appKey, templateId, activityId)) {
			callback.onFailed("非法参数, 请检查传入的参数是否为空");
			return;
		}

		jsonBody = new JSONObject();
		try {
			jsonBody.put("userId", userId);
			jsonBody.put("appKey", appKey);
			jsonBody.put("templateId", templateId);
			jsonBody.put("activityId", activityId);
			// isGroup is always the constant "1".
			jsonBody.put("isGroup", DEFAULT_ISGRGOUP_YES);
			jsonBody.put("pageNo", null);
			jsonBody.put("pageSize", null);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		responseType = new TypeToken<ResultData<TemplateInfoBody>>() {
		}.getType();
		httpClient.getTemplateInfo(jsonBody, responseType, callback);
	}

}
