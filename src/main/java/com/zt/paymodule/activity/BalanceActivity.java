/*
 * Shows the user's account balance and links to the recharge, withdrawal and detail screens. Every
 * onResume queries the balance through AccountCode and keeps the returned string in balance, which
 * the withdraw check reads later. A withdraw tap first fetches account info. A payment status of
 * "2" opens WithDrawResultActivity as already applied, while "1" requires a balance of at least 1
 * and then asks for confirmation before opening BalanceWithDrawActivity. Each AccountCode callback
 * switches to the UI thread with runOnUiThread before touching views or the waiting dialog.
 */
package com.zt.paymodule.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.TQR.accountcodelib.AccountCode;
import com.jalrodex.TQR.accountcodelib.OnAccountCodeListener;
import com.jalrodex.TQR.accountcodelib.model.body.AccountInfoBody;
import com.zt.paymodule.R;
import com.zt.paymodule.constant.PayConstant;
import com.zt.paymodule.util.CommonUtils;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.ViewUtils;
import com.zt.publicmodule.core.util.WbusPreferences;

/**
 * 余额界面
 *
 */
public class BalanceActivity extends BasePayActivity {

	private TextView balanceValue;
	private TextView withdrawText;
	private TextView rechargeText;
	private LinearLayout contentLayout;
	/**
	 * Last balance string from a successful queryBalance. It stays null until one succeeds and is
	 * only replaced by a later success, so checkWithdrawable may read an older value.
	 */
	private String balance;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constant.init(this);
        setContentView(R.layout.balance_activity);

        contentLayout = (LinearLayout) findViewById(R.id.content);
        balanceValue = (TextView) findViewById(R.id.banlance_value);
        withdrawText = (TextView) findViewById(R.id.balance_withdraw);
        rechargeText = (TextView) findViewById(R.id.recharge);

        setTitleText(true, "余额");
        setRightText("明细");

        setupListeners();
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Querying on every resume refreshes the figure after the user comes back from recharge or
		// withdrawal.
		loadBalance();
	}

	private void setupListeners() {
        ViewUtils.setMargins(contentLayout, rechargeText, 10, 0, 10, 0);
        ViewUtils.setMargins(contentLayout, withdrawText, 10, 0, 10, 0);

		rechargeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PayConstant.rechargeFlag = false;
				startActivity(new Intent(BalanceActivity.this, RechargeActivity.class));
			}
		});

		withdrawText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkWithdrawable();
			}
		});

		setTitleClickListener(new TitleClickListener() {
			@Override
			public void rightTextClick() {
				startActivity(new Intent(BalanceActivity.this, BalanceListActivity.class));
			}
		});
	}

	void openWithdraw() {
		startActivity(new Intent(this, BalanceWithDrawActivity.class));
	}

	/**
	 * Shows the waiting dialog and asks for the stored user id's balance. Only result code "00000"
	 * with a String body updates the field and the label. Any other result, or a failure, just
	 * dismisses the dialog, so the previous text stays on screen.
	 */
	void loadBalance() {
		waitingDialog.show();
		AccountCode.getInstance(getApplicationContext()).queryBalance(WbusPreferences.getInstance().getUserId(),new OnAccountCodeListener() {
			@Override
			public void onFail(String errCode, String errMsg) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						waitingDialog.dismiss();
					}
				});
			}

			@Override
			public void onSuccess(final String resultCode, final String resultDesc, final Object bodyObj) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						waitingDialog.dismiss();
						// The instanceof test also rejects null. Example: a body of "12.50" is
						// stored as "12.50" and shown as "12.50元".
						if ("00000".equals(resultCode) && null != bodyObj && bodyObj instanceof String){
							balance = (String)bodyObj;
							balanceValue.setText(balance + "元");
						}
					}
				});
			}
		});
	}

	/**
	 * Builds the custom withdrawal confirmation on top of an AlertDialog. Its layout is put into
	 * the dialog window after show(). The update button closes the dialog and opens the withdrawal
	 * screen, and the cancel button only closes it.
	 */
	private void showWithdrawDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.withdraw_dialog_view);
		TextView content = (TextView) window.findViewById(R.id.content);
		TextView titleText = (TextView) window.findViewById(R.id.title);
		Button updateButton = (Button) window.findViewById(R.id.updateBtn);
		Button cancelBtn = (Button) window.findViewById(R.id.cancelBtn);
		content.setText(R.string.balance_withdraw_tip);
		titleText.setText(R.string.withdraw_apply);
		updateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				openWithdraw();
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Display d = getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Makes the dialog 90% of the display width, truncated to int. Example: a 1080 px wide
		// display gives 972 px.
		params.width = (int) (d.getWidth() * 0.9);
		dialog.getWindow().setAttributes(params);
		// Back presses and outside taps no longer close the dialog, so it can only be left through
		// its two buttons.
		dialog.setCancelable(false);
	}

	/**
	 * Withdrawal gate. It fetches account info for the user and acts only on result code "00000"
	 * with an AccountInfoBody. Any other payment status, result code or body, and any failure,
	 * lead to no navigation and no message.
	 */
	void checkWithdrawable() {
		waitingDialog.show();
		AccountCode.getInstance(getApplicationContext()).getAccountInfo(WbusPreferences.getInstance().getUserId(),new OnAccountCodeListener() {

	    				@Override
	    				public void onFail(String errCode, String errMsg) {
	    					runOnUiThread(new Runnable() {
	    						@Override
	    						public void run() {
	    							waitingDialog.dimiss();
	    						}
	    					});
	    				}
	        
	    				@Override
	    				public void onSuccess(final String resultCode, final String resultDesc, final Object bodyObj) {
	    					runOnUiThread(new Runnable() {
	    						@Override
	    						public void run() {
	    							waitingDialog.dimiss();
	    							if ("00000".equals(resultCode)){
            		/* paymentStat：2 已申请提现
            		 * */
	    								if (null != bodyObj && bodyObj instanceof AccountInfoBody){
	    									AccountInfoBody infoBody = (AccountInfoBody) bodyObj;
	    									// Intent extra isApplied=true tells
	    									// WithDrawResultActivity that an application already
	    									// exists, which separates this case from a fresh
	    									// submission.
	    									if ("2".equals(infoBody.getPaymentStat())){
	    										Intent intent = new Intent(BalanceActivity.this, WithDrawResultActivity.class);
	    										intent.putExtra("isApplied", true);
	    										startActivity(intent);
	    									} else if ("1".equals(infoBody.getPaymentStat())){
	    										// balance is the string stored by loadBalance; one
	    										// never loaded (null) or not numeric counts as 0.
	    										if (CommonUtils.toFloatOrZero(balance) < 1){
	    											ToastUtils.show("余额小于1元，不能提现");
	    										} else{
	    											// Only reached when the stored balance is at least
	    											// 1. Example: "0.80" shows the toast, while "1" or
	    											// "25.5" opens the confirmation dialog.
	    											showWithdrawDialog();
	    										}
	    									}
	    								}
            		
	    							}
	    						}
	    					});
	    				}
	    			});
	}
    
}
