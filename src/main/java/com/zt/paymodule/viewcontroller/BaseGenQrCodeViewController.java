package com.zt.paymodule.viewcontroller;

/**
 * Status codes passed to setType and updateExceptionView are the constants in
 * BaseCouponQrCodeViewController.
 */
public interface BaseGenQrCodeViewController {

	// type
	void setType(int type);


	/**
	 * 显示证卡二维码
	 * @param url
	 */
	void showSelfQrCode(String url);
	/**
	 * 显示优惠券二维码
	 * @param url
	 */
	void showCouponQrCode(String url);

	/**
	 * 刷新二维码定时器
	 */
	void initQrcodeAutoGenTask();
	/**
	 * 恢复刷新二维码
	 */
	void initQrcodeResetTask();


	// waiting dialog
	void showWaiting();
	void dismissWaiting();
	boolean asWaitingShowing();


	// exception
	void updateExceptionView(int type);
	/**
	 * Called from the retry button and from the show-QR button whenever type is not SUC.
	 */
	void handleExceptionBtnClick();
}
