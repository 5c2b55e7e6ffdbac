/*
 * Drives the riding-code library through a sign, server-auth, apply cycle to keep its key and card
 * issuer data current and to make riding and coupon QR codes. Each step asks RidingCode for sign
 * body data and sends it to PayServices.selfAuth. It then hands the sign param data, the server
 * sign and the manifest public key back to a RidingCode update or apply call. The key update leads
 * to the card issuer update, which leads to SelfQrCodeTask, and some result codes from code
 * generation loop back into these steps once. Outcomes reach the view controller on the UI thread
 * as waiting-view changes and numbered exception views.
 */
package com.zt.paymodule.util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.jalrodex.TQR.ridingcodelib.OnRidingCodeListener;
import com.jalrodex.TQR.ridingcodelib.RidingCode;
import com.jalrodex.TQR.ridingcodelib.model.info.ResultDataInfo;
import com.jalrodex.TQR.ridingcodelib.model.info.ResultRidingCode;
import com.zt.paymodule.net.PayServices;
import com.zt.paymodule.net.JalrodexPayConstant;
import com.zt.paymodule.net.response.SelfAuthResponse;
import com.zt.paymodule.viewcontroller.BaseCouponQrCodeViewController;
import com.zt.paymodule.viewcontroller.BaseGenQrCodeViewController;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.model.ClientEvent;
import com.zt.publicmodule.core.net.JalrodexResponseListener;
import com.zt.publicmodule.core.util.MetaDataUtil;
import com.zt.publicmodule.core.util.WbusPreferences;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class RidingCodeUtils {

	/**
	 * Runs only when both a user id and the manifest public key exist; otherwise nothing happens.
	 * Failures in the server auth or the key update are ignored, and no controller is involved.
	 */
	public static void updateRidingKeys() {
		final Context context = PublicApplication.getApplication();
		final String publicKey = MetaDataUtil.getMetaData(context, JalrodexPayConstant.PUBLIC_KEY_NAME);

		if (!TextUtils.isEmpty(WbusPreferences.getInstance().getUserId()) && !TextUtils.isEmpty(publicKey)) {
			final ResultDataInfo resultData = RidingCode.getInstance(context).updateKeySignBodyData(WbusPreferences.getInstance().getUserId(), publicKey);
			// The server's returned sign and the sign param data from the same resultData go
			// together into updateKeyData, so both must come from one updateKeySignBodyData call.
			PayServices.getInstance().selfAuth(resultData.getSignBodyData(), new JalrodexResponseListener<SelfAuthResponse>() {
				@Override
				public void onSuccess(SelfAuthResponse selfAuthResponse) {
					RidingCode.getInstance(context).updateKeyData(resultData.getSignParamData(), selfAuthResponse.getSign(), publicKey, new OnRidingCodeListener() {
						@Override
						public void onFail(String s, String s1) {

						}

						@Override
						public void onSuccess(String resultCode, String s1, String s2) {
							Log.d("Zifaka", "updateKeySignBodyData.end" + new Date().toString());
							// Only result "00000" with a non-empty third value moves on to the
							// card issuer update.
							if ("00000".equals(resultCode) && !TextUtils.isEmpty(s2)) {
								updateCardIssuer();
							}
						}
					});
				}

				@Override
				public void onError(Throwable e, String s) {

				}
			});
		}
	}

	/**
	 * Called at start-up for a logged-in user: refreshes the riding keys in the background.
	 */
	public static void init() {
		updateRidingKeys();
	}

	/**
	 * Same cycle as updateRidingKeys, but for card issuer data. It continues only when the library
	 * returns "00000" with a non-empty sign body, and every result is only logged.
	 */
	private static void updateCardIssuer() {
		final Context context = PublicApplication.getApplication();
		final String publicKey = MetaDataUtil.getMetaData(context, JalrodexPayConstant.PUBLIC_KEY_NAME);
		if (!TextUtils.isEmpty(WbusPreferences.getInstance().getUserId())) {
			final ResultDataInfo resultData = RidingCode.getInstance(context).updateCardIssuerSignBodyData(WbusPreferences.getInstance().getUserId());
			if (!TextUtils.isEmpty(resultData.getResultCode()) && "00000".equals(resultData.getResultCode()) &&
					!TextUtils.isEmpty(resultData.getSignBodyData()) && !"00003".equals(resultData.getResultCode())) {

				PayServices.getInstance().selfAuth(resultData.getSignBodyData(), new JalrodexResponseListener<SelfAuthResponse>() {
					@Override
					public void onSuccess(SelfAuthResponse selfAuthResponse) {
						RidingCode.getInstance(context).updateCardIssuerData(resultData.getSignParamData(), selfAuthResponse.getSign(), publicKey,
								new OnRidingCodeListener() {
							@Override
							public void onFail(String s, String s1) {
								Log.d("selfAuthErr", s + "," + s1);
							}

							@Override
							public void onSuccess(String s, String s1, String s2) {
								Log.d("selfAuthSuc", s + "," + s1);
							}
						});
					}

					@Override
					public void onError(Throwable e, String s) {
						Log.d("selfAuthErr", String.valueOf(resultData) + "," + s);
					}
				});
			}
		}
	}

	/**
	 * 授权码更新后生成自研码
	 */
	public static void authAndShowQrCode(final Activity activity, final BaseGenQrCodeViewController controller) {
		// Without a user id nothing happens. Otherwise the key is refreshed, the returned card id
		// is saved, and authCardIssuerAndShow follows, ending in a SelfQrCodeTask flagged as made
		// after a key refresh.
		if (!TextUtils.isEmpty(WbusPreferences.getInstance().getUserId())) {

			// The waiting view may already be up when this is re-entered from handleResultCode, so
			// it is shown only if absent.
			if (!controller.asWaitingShowing()) {
				controller.showWaiting();
			}
			final String publicKey = MetaDataUtil.getMetaData(activity, JalrodexPayConstant.PUBLIC_KEY_NAME);
			final ResultDataInfo resultData = RidingCode.getInstance(activity).updateKeySignBodyData(WbusPreferences.getInstance().getUserId(), publicKey);

			PayServices.getInstance().selfAuth(resultData.getSignBodyData(), new JalrodexResponseListener<SelfAuthResponse>() {
				@Override
				public void onSuccess(SelfAuthResponse selfAuthResponse) {
					RidingCode.getInstance(activity).updateKeyData(resultData.getSignParamData(), selfAuthResponse.getSign(), publicKey, new OnRidingCodeListener() {
						@Override
						public void onFail(final String code, String s1) {
							// runOnUiThread moves controller calls onto the UI thread whatever
							// thread the library callback arrives on. The failure code is mapped
							// by handleAuthError.
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									controller.dismissWaiting();
									handleAuthError(code, controller);
								}
							});
						}

						@Override
						public void onSuccess(final String resultCode, String s1, final String s2) {
							Log.d("Zifaka", "updateKeySignBodyData.end" + new Date().toString());

							if (activity != null) {
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Any result other than "00000" with a card id ends in
										// exception view 12.
										if ("00000".equals(resultCode)) {
											if (!TextUtils.isEmpty(s2)) {
												PayPreferences.getInstance(activity).setRideCardId(s2);
												authCardIssuerAndShow(activity, controller);
											} else {
												controller.dismissWaiting();
												controller.updateExceptionView(12);
											}
										} else {
											controller.dismissWaiting();
											controller.updateExceptionView(12);
										}
									}
								});
							}
						}
					});
				}

				@Override
				public void onError(Throwable e, String s) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							controller.dismissWaiting();
							controller.updateExceptionView(12);
						}
					});
				}
			});
		}
	}

	/**
	 * Maps a library failure code to an exception view: "30054" gives 14, "30055" 11, "30002" 15,
	 * "30052" 16 and "20001" 1000. "00001", "00002", "00006" and "99992" give 12, any other
	 * non-empty code is logged and gives 1000, and a null or empty code gives 12. Callers dismiss
	 * the waiting view first.
	 */
	private static void handleAuthError(String code, BaseGenQrCodeViewController controller) {
		if (!TextUtils.isEmpty(code)) {
			if ("30054".equals(code)) {
				controller.updateExceptionView(14);
			} else if ("30055".equals(code)) {
				controller.updateExceptionView(11);
			} else if ("30002".equals(code)) {
				controller.updateExceptionView(15);
			} else if ("30052".equals(code)) {
				controller.updateExceptionView(16);
			} else if ("20001".equals(code)) {
				controller.updateExceptionView(1000);
			} else if ("00001".equals(code) || "00002".equals(code)) {
				controller.updateExceptionView(12);
			} else if ("00006".equals(code)) {
				controller.updateExceptionView(12);
			} else if ("99992".equals(code)) {
				controller.updateExceptionView(12);
			} else {
				Log.d("handleExceptionKey",code);
				controller.updateExceptionView(1000);
			}
		} else {
			controller.updateExceptionView(12);
		}
	}

	//卡发行方授权后自研码
	private static void authCardIssuerAndShow(final Activity activity, final BaseGenQrCodeViewController controller) {
		final String publicKey;
		// Asks the library for card issuer sign data on the caller's thread, which is the UI
		// thread for both callers in this class; the Log lines time that call. "00003" stops with
		// view 12, and "00000" with a sign body goes through server auth and updateCardIssuerData.
		// Any other result also gives view 12.
		if (!TextUtils.isEmpty(WbusPreferences.getInstance().getUserId())) {
			Log.d("Zifaka", "updateCardIssuerSignBodyData.begin" + new Date().toString());
			final ResultDataInfo resultData = RidingCode.getInstance(activity).updateCardIssuerSignBodyData(WbusPreferences.getInstance().getUserId());
			Log.d("Zifaka", "updateCardIssuerSignBodyData.end" + new Date().toString());
			if ("00003".equals(resultData.getResultCode()) || (!TextUtils.isEmpty(resultData.getResultCode()) && "00000".equals(resultData.getResultCode()) &&
					!TextUtils.isEmpty(resultData.getSignBodyData()))) {

				if ("00003".equals(resultData.getResultCode())) {
					controller.dismissWaiting();
					controller.updateExceptionView(12);
				} else {
					//卡发行方有更新，更新
					publicKey = MetaDataUtil.getMetaData(activity, JalrodexPayConstant.PUBLIC_KEY_NAME);
					Log.d("Zifaka", "selfAuth.begin" + new Date().toString());
					PayServices.getInstance().selfAuth(resultData.getSignBodyData(), new JalrodexResponseListener<SelfAuthResponse>() {
						@Override
						public void onSuccess(SelfAuthResponse selfAuthResponse) {
							RidingCode.getInstance(activity.getApplicationContext()).updateCardIssuerData(resultData.getSignParamData(), selfAuthResponse.getSign(), publicKey, new OnRidingCodeListener() {
								@Override
								public void onFail(final String code, String s1) {
									if (activity != null) {
										activity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												controller.dismissWaiting();
												handleAuthError(code, controller);
											}
										});
									}
								}

								@Override
								public void onSuccess(final String code, final String s, final String s2) {
									Log.d("Zifaka", "selfAuth.end" + new Date().toString());
									if (activity != null) {
										activity.runOnUiThread(new Runnable() {
											@Override
											public void run() {

												if ("00000".equals(code)) {
													if (!TextUtils.isEmpty(s2)) {
														PayPreferences.getInstance(activity).setRideCardId(s2);
														// The flag true marks this code as made after a key
														// refresh, so an expired-key result then ends
														// instead of starting another auth round.
														new SelfQrCodeTask(activity, controller, true).execute();
													} else {
														controller.dismissWaiting();
														controller.updateExceptionView(12);
													}
												} else {
													controller.dismissWaiting();
													controller.updateExceptionView(12);
												}

											}
										});
									}
								}
							});
						}

						@Override
						public void onError(Throwable e, String s) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									controller.dismissWaiting();
									controller.updateExceptionView(12);
								}
							});

						}
					});
				}

			} else {
				controller.dismissWaiting();
				controller.updateExceptionView(12);
			}
		}
	}

	/**
	 * Makes the riding code with riseRidingCode on a background thread and handles the result on
	 * the UI thread in onPostExecute. The activity is held weakly, so a pending task does not keep
	 * it alive. The controller is held strongly until the result is handled.
	 */
	static class SelfQrCodeTask extends AsyncTask {
		private WeakReference<Activity> activityRef;
		private BaseGenQrCodeViewController controller;
		// True for the code made right after a key refresh: a code still missing then is not
		// refreshed again.
		private boolean afterKeyRefresh;

		SelfQrCodeTask(Activity activity, BaseGenQrCodeViewController controller, boolean afterKeyRefresh) {
			this.activityRef = new WeakReference<Activity>(activity);
			this.controller = controller;
			this.afterKeyRefresh = afterKeyRefresh;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return riseRidingCode2(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleRidingCode((ResultRidingCode) result);
		}

		protected ResultRidingCode riseRidingCode2(Object... params) {
			Activity activity = activityRef.get();
			return RidingCode.getInstance(activity).riseRidingCode(WbusPreferences.getInstance().getUserId());
		}

		protected void handleRidingCode(ResultRidingCode ridingCode) {
			// A finishing or destroyed activity gets no view updates, and the result is dropped.
			if (activityRef.get() == null || activityRef.get().isFinishing() || activityRef.get().isDestroyed()) {
				return;
			}
			String qrCodeString = ridingCode.getRidingCode();
			// A non-empty riding code is shown at once; otherwise the result code decides between
			// an auth retry and an exception view.
			if (!TextUtils.isEmpty(qrCodeString)) {
				controller.showSelfQrCode(qrCodeString);
			} else {
				handleResultCode(ridingCode);
			}
			// Clearing these references does not stop a retry that handleResultCode already
			// started, since the auth methods keep their own final copies of activity and
			// controller.
			activityRef.clear();
			controller = null;
		}

		/**
		 * Expired-key codes loop back into an auth flow, and a successful auth makes the code once
		 * more; an expired-key code on that second try shows the failure face.
		 */
		private void handleResultCode(ResultRidingCode ridingCode) {
			String resultCode = ridingCode.getResultCode();
			Log.d("nick", "genAndShowSelfQrCode code = " + resultCode);
			if (!TextUtils.isEmpty(resultCode)) {
				if (!controller.asWaitingShowing()) {
					controller.showWaiting();
				}
				// The list holds exactly the five retry codes below, so none of them loops while
				// the flag is set. For example, "00013" on the first try calls authAndShowQrCode,
				// whose chain makes a new task with the flag true; "00013" again then shows view
				// 12.
				if (afterKeyRefresh && Arrays.asList("00012", "00013", "00005", "00010", "00004").contains(resultCode)) {
					controller.dismissWaiting();
					controller.updateExceptionView(12);
				} else if ("00012".equals(resultCode)) {
					//授权码并钥过期根据卡发行方-》更新授权码-》生成二维码
					authCardIssuerAndShow(activityRef.get(), controller);
				} else if ("00013".equals(resultCode)) {
					//授权码过期->更新授权码-》生成二维码
					authAndShowQrCode(activityRef.get(), controller);
				} else if ("00005".equals(resultCode)) {
					//签名错误->更新授权码-》生成二维码
					authAndShowQrCode(activityRef.get(), controller);
				} else if ("00010".equals(resultCode)) {
					//授权发行方过期->校验发行方-》生成二维码
					authCardIssuerAndShow(activityRef.get(), controller);
				} else if ("00004".equals(resultCode)) {
					//公钥过期-》获取公钥-》生成二维码
					authAndShowQrCode(activityRef.get(), controller);
				} else {
					Log.d("handleExceptionGen",resultCode);
					controller.updateExceptionView(1000);
				}
			} else {
				//显示未知异常
				controller.updateExceptionView(12);
			}
		}
	}

	/**
	 * Entry point for the riding code. The flag false allows one auth round if the key turns out
	 * expired. Without a user id the waiting view is dismissed and view 10 is shown.
	 */
	public static void generateSelfQrCode(Activity activity, BaseGenQrCodeViewController controller) {
		if (!TextUtils.isEmpty(WbusPreferences.getInstance().getUserId())) {
			new SelfQrCodeTask(activity, controller, false).execute();
		} else {
			controller.dismissWaiting();
			controller.updateExceptionView(10);
		}
	}

	/**
	 * Posts a ClientEvent keyed "refresh_coupon_qrcode" on the default EventBus, reaching every
	 * subscriber registered for ClientEvent.
	 */
	public static void postRefreshCouponQrCode() {
		ClientEvent event = new ClientEvent("refresh_coupon_qrcode", true);
		EventBus.getDefault().post(event);
	}

	/**
	 * Same as postRefreshCouponQrCode, but with the key "refresh_coupon_buy_suc".
	 */
	public static void postCouponBuySuccess() {
		ClientEvent event = new ClientEvent("refresh_coupon_buy_suc", true);
		EventBus.getDefault().post(event);
	}

	/**
	 * Makes a coupon QR code. doInBackground builds the apply sign data from the user id,
	 * couponCode and the first execute argument, and onPostExecute sends it through server auth
	 * and applyNetCode. Success needs the code DEFAULT_CODE and a non-empty QR string; every other
	 * outcome shows an error and calls onCouponQrCodeGenComplete.
	 */
	public static class CouponGenCodeAsyncTask extends AsyncTask<String, Void, ResultDataInfo> {
		private WeakReference<Activity> activityRef;
		private BaseCouponQrCodeViewController viewController;
		private String couponCode;

		public CouponGenCodeAsyncTask(Activity activity, BaseCouponQrCodeViewController vc,
									  String couponCode) {
			this.activityRef = new WeakReference<Activity>(activity);
			this.viewController = vc;
			this.couponCode = couponCode;
		}

		@Override
		protected ResultDataInfo doInBackground(String... params) {
			return applyCouponCode(params);
		}

		@Override
		protected void onPostExecute(ResultDataInfo result) {
			handleApplyResult(result);
		}

		protected ResultDataInfo applyCouponCode(String... params) {
			// execute must be given at least one string, since params[0] is read.
			ResultDataInfo eToken = RidingCode.getInstance(activityRef.get()).applyCodeBodyData(WbusPreferences.getInstance().getUserId(), couponCode, params[0]);
			return eToken;
		}

		protected void handleApplyResult(final ResultDataInfo result) {
			// The waiting view is shown on the UI thread before the network step, and never twice.
			if (!viewController.asWaitingShowing()) {
				viewController.showWaiting();
			}

			PayServices.getInstance().selfAuth(result.getSignBodyData(), new JalrodexResponseListener<SelfAuthResponse>() {
				@Override
				public void onSuccess(SelfAuthResponse selfAuthResponse) {
					Log.d("genCouponQrCode", "applyNetCodebg:" + new Date());
					RidingCode.getInstance(activityRef.get()).applyNetCode(result.getSignParamData(), selfAuthResponse.getSign(), couponCode, new OnRidingCodeListener() {
						@Override
						public void onFail(final String code, String s) {
							// Library callbacks reach the controller through the activity's
							// runOnUiThread.
							activityRef.get().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showErrorForCode(code);
									viewController.onCouponQrCodeGenComplete();
								}
							});

						}

						@Override
						public void onSuccess(final String code, String s, final String qrCodeString) {
							Log.d("genCouponQrCode", "applyNetCodeed:" + new Date());
							activityRef.get().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// DEFAULT_CODE with an empty QR string, or any other non-empty
									// code, goes to showErrorForCode; an empty code shows the
									// light exception instead.
									if (TextUtils.equals(JalrodexPayConstant.DEFAULT_CODE, code) && !TextUtils.isEmpty(qrCodeString)) {
										viewController.showCouponQrCode(qrCodeString);
									} else {
										if (!TextUtils.isEmpty(code)) {
											showErrorForCode(code);
											viewController.onCouponQrCodeGenComplete();
										} else {
											//显示未知异常
											viewController.dismissWaitingAndShowLightException();
											viewController.onCouponQrCodeGenComplete();
										}
									}
								}

							});
						}
					});
				}

				@Override
				public void onError(Throwable e, String s) {
					activityRef.get().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							viewController.dismissWaitingAndShowLightException();
							viewController.onCouponQrCodeGenComplete();
						}
					});
				}
			});
		}

		/**
		 * Same table as handleAuthError, except that "99992" and an empty code fall to 1000 here,
		 * and the waiting view is dismissed first.
		 */
		private void showErrorForCode(String code) {
			viewController.dismissWaiting();
			if ("30054".equals(code)) {
				viewController.updateExceptionView(14);
			} else if ("30055".equals(code)) {
				viewController.updateExceptionView(11);
			} else if ("30002".equals(code)) {
				viewController.updateExceptionView(15);
			} else if ("30052".equals(code)) {
				viewController.updateExceptionView(16);
			} else if ("20001".equals(code)) {
				viewController.updateExceptionView(1000);
			} else if (TextUtils.equals(code, "00001") || TextUtils.equals(code, "00002")) {
				viewController.updateExceptionView(12);
			} else if(TextUtils.equals(code,"00006")){
				viewController.updateExceptionView(12);
			}else{
				viewController.updateExceptionView(1000);
			}
		}


	}


}
