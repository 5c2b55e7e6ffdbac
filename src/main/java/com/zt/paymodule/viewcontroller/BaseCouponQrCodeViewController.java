package com.zt.paymodule.viewcontroller;

public interface BaseCouponQrCodeViewController extends BaseGenQrCodeViewController {

	/**
	 * 二维码生成状态
	 */
	int SUC = -1;// 获取成功
	int NO_LOGIN = 10;// 未登录
	int NO_PAY_CHANEL = 11;// 未开通支付渠道
	int QRCODE_FAIL = 12;// 二维码生成失败
	int NO_PAY_MODE = 13;// 无法确认支付方式
	int BALANCE_NOT_ENOUGH = 14;// 余额不足
	int ON_WITHDRAW = 15;
	int UNCOMPLETE_ORDER = 16;// 未完成订单
	int NO_ACCOUNT_INFO = 17;// 未获取到账户信息
	int BLACK_LIST = 1000;// 黑名单


	/**
	 * 二维码生成开始
	 */
	void onCouponQrCodeGenStart();
	/**
	 * 二维码生成完成
	 */
	void onCouponQrCodeGenComplete();
	/**
	 * 隐藏进度条，显示轻微异常弹窗
	 */
	void dismissWaitingAndShowLightException();

}
