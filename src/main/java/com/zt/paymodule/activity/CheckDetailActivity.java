/*
 * Shows one payment's details from intent extras: amount, pay mode, date, serial number and
 * status. A payChannel of "0" reads as stored-value mode and any other value as post-pay mode, and
 * a tranStat of "1", "2" or "3" reads as awaiting, success or failure. On failure a repay button
 * opens a dialog anchored to the bottom of the screen, and each of its two options calls an
 * AccountCode repayment method with the serial number.
 */
package com.zt.paymodule.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalrodex.TQR.accountcodelib.AccountCode;
import com.jalrodex.TQR.accountcodelib.OnAccountCodeListener;
import com.zt.paymodule.R;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.wheelpicker.PickerDialog;

@Deprecated
public class CheckDetailActivity extends BasePayActivity {
	private TextView statusText;
	private PickerDialog pickerDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constant.setTranslucentStatus(this);
		inflateContentWithTitle(R.layout.check_detail_activity,false,true);
		setTitle("账单详情");
		initData();
	}

	private void initData() {
		statusText = (TextView) findViewById(R.id.pay_stat_tx);
		((TextView) findViewById(R.id.value))
				.setText("-"+getIntent().getStringExtra("tranAmtYuan")+"元");
		// Only "0" selects stored-value mode; every other value shows post-pay mode.
		if(getIntent().getStringExtra("payChannel").equals("0")){
			((TextView) findViewById(R.id.pay_mode))
					.setText(getResources().getString(R.string.card_name)+"-储值模式");
		}else{
			((TextView) findViewById(R.id.pay_mode))
					.setText(getResources().getString(R.string.card_name)+"-后付模式");
		}

		((TextView) findViewById(R.id.crate_date))
				.setText(getIntent().getStringExtra("tranDate"));
		((TextView) findViewById(R.id.trans_no))
				.setText(getIntent().getStringExtra("tranSno"));
		// 1-待支付、2-支付成功、3-支付失败
		if("1".equals(getIntent().getStringExtra("tranStat"))){
			statusText.setText("等待支付");
			statusText.setTextColor(Color.parseColor("#000000"));
		}else if("2".equals(getIntent().getStringExtra("tranStat"))){
			statusText.setText("支付成功");
			statusText.setTextColor(Color.parseColor("#000000"));
		}else if("3".equals(getIntent().getStringExtra("tranStat"))){
			statusText.setText("支付失败");
			statusText.setTextColor(Color.parseColor("#FF3B30"));
		}
		// A failed payment also shows the repay button and turns both the amount and the status
		// red.
		if("3".equals(getIntent().getStringExtra("tranStat"))){
			findViewById(R.id.re_pay).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.value))
					.setTextColor(Color.parseColor("#FF3B30"));
			((TextView) findViewById(R.id.pay_stat_tx))
					.setTextColor(Color.parseColor("#FF3B30"));
			findViewById(R.id.re_pay).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showRepayDialog();
				}
			});
		}
	}

	/**
	 * Asks AccountCode to pay the same order again by user id and transaction serial number.
	 */
	void retryAlipayPayment(){
		AccountCode.getInstance(getApplicationContext()).
				againPayment(WbusPreferences.getInstance().getUserId(), getIntent().getStringExtra("tranSno"),
				new OnAccountCodeListener() {
					@Override
					public void onSuccess(final String resultCode, String resultMsg, final Object data) {
						// The result is handled through runOnUiThread before any view is touched.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if("00000".equals(resultCode)){
									if(data!=null && data instanceof String){
									}
								}
							}
						});
					}

					@Override
					public void onFail(String errCode, String msg) {

					}
				});
	}
	void retryWeixinPayment(){
		AccountCode.getInstance(getApplicationContext()).
				againPaymentWeiXin(WbusPreferences.getInstance().getUserId(),
						getIntent().getStringExtra("tranSno"),
				new OnAccountCodeListener() {
					@Override
					public void onSuccess(final String resultCode, final String resultMsg, Object data) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// On result code "00000" the server message is shown and the
								// detail screen closes.
								if ("00000".equals(resultCode)) {
									ToastUtils.showToast(resultMsg);
									finish();
								}
							}
						});
					}

					@Override
					public void onFail(String errCode, String msg) {

					}
				});
	}
	/**
	 * Builds a new bottom dialog each time it is called, with two repay options and a cancel
	 * button.
	 */
	void showRepayDialog() {
		pickerDialog = new PickerDialog(this,R.style.slideDialog);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(
				R.layout.pay_mode_repay_dialog, null);
		// A minimum width far larger than any screen makes the content stretch to the full width
		// of the dialog.
		view.setMinimumWidth(10000);
		TextView cacel = (TextView) view.findViewById(R.id.cacel);
		TextView open_alipay = (TextView) view.findViewById(R.id.open_alipay);
		TextView open_wx = (TextView) view.findViewById(R.id.open_wx);
		open_alipay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				retryAlipayPayment();
				// The dialog closes as soon as the request is sent, without waiting for the
				// result.
				pickerDialog.cancel();
			}
		});
		open_wx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				retryWeixinPayment();
				pickerDialog.cancel();
			}
		});
		cacel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pickerDialog.cancel();
			}
		});

		// 将属性设置给窗体
		Window dialogWindow = pickerDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		Rect rect = new Rect();
		lp.x = 0;
		lp.y = -1000;
		// Bottom gravity anchors the dialog to the bottom edge of the screen.
		lp.gravity = Gravity.BOTTOM;
		dialogWindow.getDecorView().getWindowVisibleDisplayFrame(rect);
		pickerDialog.onWindowAttributesChanged(lp);
		// Tapping outside the dialog dismisses it.
		pickerDialog.setCanceledOnTouchOutside(true);
		pickerDialog.setContentView(view);
		pickerDialog.show();
	}

}
