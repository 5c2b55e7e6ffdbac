/*
 * Binds the take-bus screen's views and flips a container between a QR code face and a card detail
 * face with a two-stage rotation. The constructor reads the activity from the fragment, creates
 * the reset task, then binds views. bindViews wires taps back into the fragment (refreshCard,
 * loadQrCode) and into overridable hooks such as handleExceptionBtnClick. The type field, set
 * through setType, decides whether a flip reveals the QR layout or the exception layout, and
 * detailShowing records which face is up. unbind removes pending handler tasks and clears fragment
 * and activity, after which showWaiting and dismissWaiting do nothing.
 */
package com.zt.paymodule.viewcontroller;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zt.paymodule.R;
import com.zt.paymodule.activity.JalrodexCardPackActivity;
import com.zt.paymodule.activity.JalrodexWebActivity;
import com.zt.paymodule.fragment.BaseTakeBusNewFragment;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.net.bean.JalrodexBaseAd;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.DialogWaiting;

/**
 * T lets subclasses call members of their own fragment subclass on the fragment field without
 * casting.
 */
public class BaseTakeBusViewController<T extends BaseTakeBusNewFragment> implements BaseGenQrCodeViewController, BaseViewController {

	/**
	 * 对外接口
	 */
	protected T fragment;
	protected Activity activity;
	/**
	 * Holds a status code from BaseCouponQrCodeViewController; only SUC (-1) counts as a usable QR
	 * code, so the default 0 routes taps and flips to the exception path until setType is called.
	 */
	protected int type;
	/**
	 * Assigned only by an overriding initQrcodeAutoGenTask; unbind removes it from the fragment's
	 * handler when it is non-null.
	 */
	protected Runnable autoGenTask;// 自动生成
	protected Runnable resetTask;// 恢复正常
	/**
	 * False while the QR or exception face is up; each completed first half of the flip inverts
	 * it.
	 */
	protected boolean detailShowing = false;

	/**
	 * waiting view & exception view
	 */
	protected DialogWaiting waitingDialog;
	protected LinearLayout exceptionLayout;
	protected TextView errorMsgText;
	protected TextView errorTipsText;
	protected Button retryButton;

	/**
	 * qr code view
	 */
	protected LinearLayout qrcodeLayout;
	protected ImageView qrcodeImage;
	protected TextView refreshQrcodeText;
	protected TextView cardNameText;
	protected TextView cardNoText;
	protected ImageView translateImage;
	protected AnimatorSet rotateFirstAnimator;
	protected AnimatorSet rotateSecondAnimator;
	protected LinearLayout container;

	/**
	 * card qr view
	 */
	protected ImageView logoImage;
	protected RelativeLayout topContentLayout;
	protected TextView payModeText;
	protected LinearLayout adLayout;

	/**
	 * self card detail view
	 */
	protected RelativeLayout selfCardDetailLayout;
	protected TextView cardTitleText;
	protected TextView cardDetailText;
	protected TextView cardTipsText;
	protected LinearLayout tabLayout1;
	protected LinearLayout tabLayout2;
	protected LinearLayout tabLayout3;
	protected LinearLayout tabLayout4;
	protected TextView tabText1;
	protected TextView tabText2;
	protected TextView tabText3;
	protected TextView tabText4;
	protected ImageView tabImage1;
	protected ImageView tabImage2;
	protected ImageView tabImage3;
	protected ImageView tabImage4;
	protected Button showQrcodeButton;
	protected ImageView openCardPackImage;

	// about second
	protected int shortDelayMillis = 3000;
	protected int longDelayMillis = 60_000;

	/**
	 * The fragment must already be attached, because activity is taken from it here and bindViews
	 * builds the dialog, animators and camera distance from activity.
	 */
	public BaseTakeBusViewController(T fragment, View rootView) {
		this.fragment = fragment;
		activity = fragment.getActivity();
		initQrcodeResetTask();
		initQrcodeAutoGenTask();
		bindViews(rootView);
	}


	protected void bindViews(View rootView) {
		waitingDialog = DialogWaiting.build(activity);

		exceptionLayout = (LinearLayout) rootView.findViewById(R.id.rl_take_bus_exception);
		errorMsgText = (TextView) rootView.findViewById(R.id.tv_err_msg);
		errorTipsText = (TextView) rootView.findViewById(R.id.tv_err_msg_tips);
		retryButton = (Button) rootView.findViewById(R.id.btn_retry);

		qrcodeLayout = (LinearLayout) rootView.findViewById(R.id.rl_take_bus_qrcode);
		qrcodeImage = (ImageView) rootView.findViewById(R.id.iv_qrcode);
		// Tapping the QR image asks the fragment to refresh the card; disableQrcodeClick blocks
		// this until resetTask runs.
		qrcodeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.refreshCard();
			}
		});
		cardNameText = (TextView) rootView.findViewById(R.id.tv_card_name);
		cardNoText = (TextView) rootView.findViewById(R.id.tv_card_no);
		translateImage = (ImageView) rootView.findViewById(R.id.iv_translate_view);
		translateImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTranslateClicked();
			}
		});

		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleExceptionBtnClick();
			}
		});
		// Unlike the QR image and refresh text, this view reloads the QR code through
		// fragment.loadQrCode.
		rootView.findViewById(R.id.tv_refresh_card).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.loadQrCode();
			}
		});
		// Button on the detail face: without login it opens the login screen; with a usable code
		// (type SUC) it flips back; otherwise it defers to handleExceptionBtnClick.
		rootView.findViewById(R.id.btn_show_qrcode).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!WbusPreferences.getInstance().isLogin()) {
					startLoginActivity();
					return;
				}

				if (type == BaseCouponQrCodeViewController.SUC) {
					startRotateAnimation();
				} else {
					handleExceptionBtnClick();
				}
			}
		});
		refreshQrcodeText = (TextView) rootView.findViewById(R.id.tv_refresh_qrcode);
		refreshQrcodeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.refreshCard();
			}
		});
		container = (LinearLayout) rootView.findViewById(R.id.ll_container);

		// card qr view
		topContentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_top_content);
		payModeText = (TextView) rootView.findViewById(R.id.tv_pay_mode);

		adLayout = (LinearLayout) rootView.findViewById(R.id.ll_ad);
		rootView.findViewById(R.id.iv_take_bus_close_ad).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adLayout.setVisibility(View.GONE);
			}
		});

		// With no stored ad config the ad layout keeps its layout visibility; with a config
		// lacking a take-bus ad it is hidden.
		if (null != SharePrefUtil.getJalrodexAd()) {
			final JalrodexBaseAd ad = SharePrefUtil.getJalrodexAd().getTakeBusCardAd();
			if (null != ad) {
				((TextView)rootView.findViewById(R.id.tv_top_ad)).setText(ad.getTitle());
				adLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A detail URL that fails to parse or that no app can open throws here,
						// and the exception is printed instead of ending the tap handler.
						try {
							Uri uri = Uri.parse(ad.getDetailUrl());
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							activity.startActivity(it);
						} catch (Exception e) {
							e.printStackTrace();
						}
					};
				});
			}else {
				adLayout.setVisibility(View.GONE);
			}
		}

		// self card detail view
        selfCardDetailLayout = (RelativeLayout) rootView.findViewById(R.id.rl_self_card_detail);
        cardTitleText = (TextView) selfCardDetailLayout.findViewById(R.id.tv_card_title);
        cardDetailText = (TextView) selfCardDetailLayout.findViewById(R.id.tv_card_detail);
        cardTipsText = (TextView) selfCardDetailLayout.findViewById(R.id.tv_card_tips);

        tabLayout1 = (LinearLayout) selfCardDetailLayout.findViewById(R.id.ll_tab1);
        tabLayout2 = (LinearLayout) selfCardDetailLayout.findViewById(R.id.ll_tab2);
        tabLayout3 = (LinearLayout) selfCardDetailLayout.findViewById(R.id.ll_tab3);
        tabLayout4 = (LinearLayout) selfCardDetailLayout.findViewById(R.id.ll_tab4);

        tabText1 = (TextView) selfCardDetailLayout.findViewById(R.id.tv_tab1);
        tabText2 = (TextView) selfCardDetailLayout.findViewById(R.id.tv_tab2);
        tabText3 = (TextView) selfCardDetailLayout.findViewById(R.id.tv_tab3);
        tabText4 = (TextView) selfCardDetailLayout.findViewById(R.id.tv_tab4);

        tabImage1 = (ImageView) selfCardDetailLayout.findViewById(R.id.iv_tab1);
        tabImage2 = (ImageView) selfCardDetailLayout.findViewById(R.id.iv_tab2);
        tabImage3 = (ImageView) selfCardDetailLayout.findViewById(R.id.iv_tab3);
        tabImage4 = (ImageView) selfCardDetailLayout.findViewById(R.id.iv_tab4);

        // Same id as the button wired above, but looked up only inside the detail layout.
        showQrcodeButton = (Button) selfCardDetailLayout.findViewById(R.id.btn_show_qrcode);

        openCardPackImage = (ImageView) rootView.findViewById(R.id.iv_open_card_pack);
        openCardPackImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JalrodexCardPackActivity.start(activity);
			}
		});

        logoImage = (ImageView) rootView.findViewById(R.id.iv_logo);

        // Both calls need container, so they run after it has been bound.
        initAnimators();
		initCameraDistance();
	}

    /**
     * Starts only the first half; the end listener of that half swaps the faces and starts the
     * second half.
     */
    public void startRotateAnimation() {
        rotateFirstAnimator.start();
    }

    private void onTranslateClicked() {
        if (!WbusPreferences.getInstance().isLogin()) {
            startLoginActivity();
            return;
        }

        startRotateAnimation();
    }

	/**
	 * Re-enables both refresh taps and restores the "点击刷新" prompt; showRefreshedAndReset posts it
	 * after a delay.
	 */
	@Override
	public void initQrcodeResetTask() {
		resetTask = new Runnable() {
			public void run() {
				enableQrcodeClick();
				// 更改提示
				refreshQrcodeText.setText("点击刷新");
			}
		};
	}

	@Override
	public void initQrcodeAutoGenTask() {

	}

	public void disableQrcodeClick() {
		qrcodeImage.setClickable(false);
		refreshQrcodeText.setClickable(false);
	}

	public void enableQrcodeClick() {
		qrcodeImage.setClickable(true);
		refreshQrcodeText.setClickable(true);
	}

	/**
	 * Shows "已刷新" and blocks refresh taps, then schedules resetTask after delayMillis; if the
	 * fragment has no handler, nothing is scheduled and the text and disabled taps remain.
	 */
	protected void showRefreshedAndReset(final int delayMillis) {
		disableQrcodeClick();
		refreshQrcodeText.setText("已刷新");
		Handler handler = fragment.getHandler();
		if (null != handler) {
			handler.postDelayed(resetTask, delayMillis);
		}
	}

	/**
	 * Faces are swapped when the first half ends, then the second half runs. Example:
	 * detailShowing false and type SUC gives qrcodeLayout GONE, detail layout VISIBLE,
	 * detailShowing true and the qrcode icon; the next flip shows qrcodeLayout and hides the
	 * detail layout.
	 */
	private void initAnimators() {
		rotateFirstAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.animator.take_bus_rotate_fir);
		rotateSecondAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.animator.take_bus_rotate_sec);
		rotateFirstAnimator.setTarget(container);
		rotateSecondAnimator.setTarget(container);
		rotateFirstAnimator.addListener(new AnimatorListenerAdapter() {
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if (type == BaseCouponQrCodeViewController.SUC) {
					qrcodeLayout.setVisibility(detailShowing ? View.VISIBLE : View.GONE);
					exceptionLayout.setVisibility(View.GONE);
				} else {
					exceptionLayout.setVisibility(detailShowing ? View.VISIBLE : View.GONE);
					qrcodeLayout.setVisibility(View.GONE);
				}
				selfCardDetailLayout.setVisibility(detailShowing ? View.GONE : View.VISIBLE);
				detailShowing = !detailShowing;
				if (detailShowing) {
                    translateImage.setImageResource(R.drawable.ic_transfer_qrcode);
                } else {
                    translateImage.setImageResource(R.drawable.ic_transfer_detail);
                }
				rotateSecondAnimator.start();
				// The fragment is notified after every flip, once the new face is set visible.
				fragment.onFragmentVisible();
			}
		});
	}

	/**
	 * Scaled by screen density so the 3D rotation looks alike on all screens; at density 3.0 the
	 * distance is 3,000,000.
	 */
	private void initCameraDistance() {
		float distance = 1_000_000 * activity.getResources().getDisplayMetrics().density;
		container.setCameraDistance(distance);
	}

	/**
	 * The login screen is looked up from PublicApplication; its result returns to the activity
	 * under request code 1001.
	 */
	protected void startLoginActivity() {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(activity, PublicApplication.getLoginActivity()));
		activity.startActivityForResult(intent, 1001);
	}

	protected void openWebPage(String url) {
		JalrodexWebActivity.start(activity, activity.getString(R.string.take_bus_self_card_card_des), url);
	}

	/**
	 * interface method
	 */
	@Override
	public void showSelfQrCode(String url) {

	}

	@Override
	public void showCouponQrCode(String url) {

	}

	/**
	 * activity is null after unbind, so the call becomes a no-op.
	 */
	@Override
	public void showWaiting() {
		if (null != activity) {
			waitingDialog.show();
		}
	}

	@Override
	public void dismissWaiting() {
		if (null != activity) {
			waitingDialog.dimiss();
		}
	}

	public  boolean isShowingDetail() {
		return detailShowing;
	}

	/**
	 * Tasks are removed through the fragment's handler before fragment is cleared; afterwards
	 * fragment and activity are null and the controller must not be reused.
	 */
	@Override
	public void unbind() {
		if (null != autoGenTask) {
			fragment.getHandler().removeCallbacks(autoGenTask);
		}
		if (null != resetTask) {
			fragment.getHandler().removeCallbacks(resetTask);
		}
		fragment = null;
		activity = null;
	}

	public int getType() {
		return type;
	}

	@Override
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void updateExceptionView(int type) {

	}

	@Override
	public void handleExceptionBtnClick() {

	}

	public void onDestroy() {

	}

	/**
	 * Returns false when no dialog was built.
	 */
	public boolean asWaitingShowing() {
		return waitingDialog != null && waitingDialog.isShowing();
	}
}
