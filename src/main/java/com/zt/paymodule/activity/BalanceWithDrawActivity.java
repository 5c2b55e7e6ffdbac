/*
 * Withdraws the user's whole balance to the account linked to their payment channel. onCreate
 * loads the channel id, and setChannel shows WeChat ("2") or Alipay ("1"), which then fetches the
 * withdrawal account. A successful account fetch stores buyerLogonId and enables the submit
 * button. Every onResume reloads the balance string. Submit sends that balance, buyerLogonId and
 * channelId to getRefundall, and on success opens WithDrawResultActivity as a new application.
 */
package com.zt.paymodule.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrodex.TQR.accountcodelib.AccountCode;
import com.jalrodex.TQR.accountcodelib.OnAccountCodeListener;
import com.jalrodex.TQR.accountcodelib.model.body.GetChannelIdInformationBody;
import com.jalrodex.TQR.accountcodelib.model.body.GetCustAlipayAcct;
import com.zt.paymodule.R;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.wheelpicker.PickerDialog;

/**
 * 余额提现界面
 *
 */
public class BalanceWithDrawActivity extends BasePayActivity {

	private TextView balanceText;
	private TextView channelAccountText;
	private TextView withdrawModeText;
	private Button submitButton;
	/**
	 * Balance string from the last successful queryBalance. It is submitted as the amount
	 * unchanged and is null until a query succeeds.
	 */
	private String balance;
	private String channelId;//支付渠道ID--2 微信，1 支付宝
	String buyerLogonId ;//提现账号
	private PickerDialog pickerDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constant.init(this);
        setContentView(R.layout.balance_withdraw_activity);

		setTitleText(true, "余额提现");

		initViews();

		loadChannelInfo();
	}

	@Override
	protected void onResume() {
		loadBalance();
		super.onResume();
	}

    
	private void initViews() {
		balanceText = (TextView) findViewById(R.id.withdraw_balance);
		withdrawModeText = (TextView) findViewById(R.id.choose_withdraw_mode);
		channelAccountText = (TextView) findViewById(R.id.withdraw_channel_account_tv);
		submitButton = (Button) findViewById(R.id.submit);

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The amount is always the whole stored balance; the user cannot enter a different
				// figure.
				submitWithdraw(balance);
			}
		});

		findViewById(R.id.choose_withdraw_mode).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

        channelAccountText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
	}
	
	/**
	 * Requests withdrawal of amount for the user, using the buyerLogonId and channelId set by the
	 * channel and account lookups. Result code "00000" opens the result page with isApplied=false.
	 * Any other code toasts resultDesc, and a failure toasts errMsg.
	 */
	void submitWithdraw(String amount){
		waitingDialog.show();
		AccountCode.getInstance(getApplicationContext()).getRefundall(WbusPreferences.getInstance().getUserId(), buyerLogonId,channelId, amount, new OnAccountCodeListener() {
			
			@Override
			public void onSuccess(final String resultCode, final String resultDesc, final Object bodyObj) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						waitingDialog.dismiss();
						if ("00000".equals(resultCode)){
							Intent intent = new Intent(BalanceWithDrawActivity.this,WithDrawResultActivity.class);
							intent.putExtra("isApplied", false);
							startActivity(intent);
						} else{
							ToastUtils.show(resultDesc);
						}
					}
				});
			}
			
			@Override
			public void onFail(final String errCode,final String errMsg) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtils.show(errMsg);
						waitingDialog.dismiss();
					}
				});
			}
		});
	}
	
	/**
	 * Queries the balance for the stored user id. Only result code "00000" with a String body
	 * updates balance and its label. Other results and failures only dismiss the waiting dialog.
	 */
	void loadBalance() {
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
						// The instanceof test also rules out a null body.
						if ("00000".equals(resultCode)&& bodyObj instanceof String){//// 查询成功
							balance = (String)bodyObj;
							balanceText.setText(balance + "元");
						}
					}
				});
			}
		});
	}
	
	/**
	 * Runs once from onCreate. It fetches the user's payment channel id and passes it to
	 * setChannel, but only for result code "00000" with a GetChannelIdInformationBody.
	 */
	void loadChannelInfo(){
		waitingDialog.show();
		AccountCode.getInstance(getApplicationContext()).getChannelIdInformation(WbusPreferences.getInstance().getUserId(),new OnAccountCodeListener() {
			
			@Override
			public void onSuccess(final String resultCode, final String resultDesc, final Object bodyObj) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						waitingDialog.dismiss();
						if ("00000".equals(resultCode)){
							if (null != bodyObj && bodyObj instanceof  GetChannelIdInformationBody){
								GetChannelIdInformationBody body = (GetChannelIdInformationBody) bodyObj;
								setChannel(body.getChannelId());
							}
						}
					}
				});
			}
			
			@Override
			public void onFail(String errCode, String errMsg) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						waitingDialog.dismiss();
					}
				});
			}
		});
	}
	
	/**
	 * channelId is stored whatever its value. Any id other than "1" or "2" shows no channel and
	 * fetches no account, so buyerLogonId stays null and loadPayAccount never enables the submit
	 * button.
	 */
	private void setChannel(String channelID){
			this.channelId = channelID;
				if ("2".equals(channelID)) {
					showWechatChannel();
				} else if ("1".equals(channelID)) {
					showAlipayChannel();
				}
		}

    void showAlipayChannel(){
		Drawable drawable = getResources().getDrawable(R.drawable.ali_pay_icon);
		// setCompoundDrawables draws drawables at their existing bounds, so each bound is set to
		// the drawable's minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		Drawable drawable1 = getResources().getDrawable(R.drawable.arrow);
		drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
		withdrawModeText.setCompoundDrawables(drawable, null, drawable1, null);
		withdrawModeText.setText("支付宝");
		loadPayAccount("1");
	}

    void showWechatChannel(){
		Drawable drawable = getResources().getDrawable(R.drawable.wx_pay_icon);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		Drawable drawable1 = getResources().getDrawable(R.drawable.arrow);
		drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
		// Channel icon on the left, arrow on the right.
		withdrawModeText.setCompoundDrawables(drawable, null, drawable1, null);
		withdrawModeText.setText("微信");
		loadPayAccount("2");
	}
    
    void loadPayAccount(String channelId){//// 获取提现账号 channelId(String)：  支付渠道ID 2 微信，1 支付宝
    	// onFail does nothing, so a failed lookup leaves the account text empty and the submit
    	// button is not enabled here.
    	AccountCode.getInstance(getApplicationContext()).getCustPayAcctr(WbusPreferences.getInstance().getUserId(),channelId,new OnAccountCodeListener() {
    		@Override
    		public void onFail(String errCode, String errMsg) {
    		}
    		
    		@Override
    		public void onSuccess(final String resultCode, final String resultDesc, final Object bodyObj) {
    			runOnUiThread(new Runnable() {
    				@Override
    				public void run() {
    					// Only a "00000" result with a GetCustAlipayAcct body counts, and the same
    					// body type is expected for both channels. It supplies the withdrawal
    					// account, shows it, and enables submit with a new background.
    					if ("00000".equals(resultCode)&&null!=bodyObj&&bodyObj instanceof GetCustAlipayAcct){
    						GetCustAlipayAcct body = (GetCustAlipayAcct) bodyObj;
    						buyerLogonId = body.getBuyerLogonId();
    						channelAccountText.setText(body.getBuyerLogonId());
    						submitButton.setBackgroundResource(R.drawable.bg_no_login);
    						submitButton.setEnabled(true);
    					}
    				}
    			});
    		}
    	});
	}
}
