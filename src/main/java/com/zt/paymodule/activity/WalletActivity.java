/*
 * Deprecated wallet screen that shows either the balance or the debit channel, plus the e-card
 * number, depending on the stored pay mode. On every onResume it fetches account info through
 * AccountCode. Only after that succeeds does it ask RidingCode whether an e-card is open. That
 * reply saves the pay mode and card id into PayPreferences and then renders through
 * showAccountInfo. The click handlers read the same stored mode at click time, so what a row opens
 * follows the last value checkECard saved: mode "1" leads to the balance and recharge screens, and
 * mode "2" leads to the no-password pay and pay order screens.
 */
package com.zt.paymodule.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.TQR.accountcodelib.AccountCode;
import com.jalrodex.TQR.accountcodelib.OnAccountCodeListener;
import com.jalrodex.TQR.accountcodelib.model.body.AccountInfoBody;
import com.jalrodex.TQR.ridingcodelib.OnRidingCodeListener;
import com.jalrodex.TQR.ridingcodelib.RidingCode;
import com.zt.paymodule.R;
import com.zt.paymodule.constant.PayConstant;
import com.zt.paymodule.util.PayPreferences;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;

@Deprecated
public class WalletActivity extends BasePayActivity {
    private TextView walletOneView;
    private TextView walletTwoView;
    private TextView walletThreeView;
    private TextView payModeView;
    private TextView cardNoView;
    /**
     * Last account info fetched by loadAccountInfo; it is null until the first successful fetch
     * and is read by the click handlers and by checkECard.
     */
    private AccountInfoBody accountInfo;
    private LinearLayout walletBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContentWithTitle(R.layout.pay_wallet_activity, false, false);
        initViews();
    }

    private void initViews(){
        walletOneView = (TextView)findViewById(R.id.wallet_one);
        walletTwoView = (TextView)findViewById(R.id.wallet_two);
        walletThreeView = (TextView)findViewById(R.id.wallet_three);
        payModeView = (TextView)findViewById(R.id.pay_mode);
        cardNoView = (TextView)findViewById(R.id.cardNo);
        walletBody = (LinearLayout)findViewById(R.id.wallet_body);
        findViewById(R.id.banlance_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The balance screen opens only once account info has loaded with a non-empty
                // balance, which it passes as the "balance" extra. Any mode other than "1" or "2"
                // makes the click do nothing.
                if(PayPreferences.getInstance(WalletActivity.this).getPayMode().equals("1")) {//储值模式
                    if (accountInfo == null || TextUtils.isEmpty(accountInfo.getBalance())) {
                        return;
                    }
                    Intent intent = new Intent(WalletActivity.this, BalanceActivity.class);
                    intent.putExtra("balance",accountInfo.getBalance());
                    startActivity(intent);
                } else if(PayPreferences.getInstance(WalletActivity.this).getPayMode().equals("2")) {//后付费模式
                    startActivity(new Intent(WalletActivity.this, PayWithNoPassActivity.class));
                }
            }
        });

        findViewById(R.id.banlance_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same mode switch as the account row: recharge in mode "1", pay order in
                // mode "2", and nothing for any other stored mode.
                if(PayPreferences.getInstance(WalletActivity.this).getPayMode().equals("1")){//储值模式
                    PayConstant.isDebug = true;
                    startActivity(new Intent(WalletActivity.this, RechargeActivity.class));
                } else if(PayPreferences.getInstance(WalletActivity.this).getPayMode().equals("2")){//后付费模式
                    startActivity(new Intent(WalletActivity.this, PayOrderActivity.class));
                }
            }
        });

        findViewById(R.id.check_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WalletActivity.this, CheckListActivity.class));
            }
        });

        // Both the mode text and its surrounding row open PayModeActivity. Each passes the e-card
        // number from accountInfo, read at click time, as the "ecardNo" extra.
        findViewById(R.id.pay_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletActivity.this, PayModeActivity.class);
                intent.putExtra("ecardNo",accountInfo.getEcardNo());
                startActivity(intent);
            }
        });
        findViewById(R.id.pay_mode_relative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletActivity.this, PayModeActivity.class);
                intent.putExtra("ecardNo",accountInfo.getEcardNo());
                startActivity(intent);
            }
        });
        findViewById(R.id.titleBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Picks one of three layouts from the pay mode that checkECard has just saved. Mode "1" shows
     * the balance rows, mode "2" shows the debit channel text, and any other mode, including the
     * empty mode saved when no e-card is open, hides the balance and recharge rows with their
     * dividers. The mode badge appears only when a ride card id is stored.
     */
    private void showAccountInfo(AccountInfoBody accountInfo){
        if(PayPreferences.getInstance(this).getPayMode().equals("1")){//储值模式
            if (!TextUtils.isEmpty(PayPreferences.getInstance(this).getRideCardId())) {
                ((TextView)findViewById(R.id.mode_textView)).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.mode_textView)).setText("储值");
            }

            findViewById(R.id.line_02).setVisibility(View.VISIBLE);
            findViewById(R.id.line_03).setVisibility(View.VISIBLE);
            findViewById(R.id.banlance_account).setVisibility(View.VISIBLE);
            findViewById(R.id.banlance_recharge).setVisibility(View.VISIBLE);

            walletOneView.setText("账户余额");
            walletTwoView.setText("余额充值");
            walletThreeView.setText("支付账单");
            ((TextView)findViewById(R.id.balance_value)).setText(accountInfo.getBalance());
            // Without an e-card number, the mode view turns into an open prompt and the balance,
            // recharge and both divider rows are hidden again, undoing the visibility set just
            // above.
            if(TextUtils.isEmpty(accountInfo.getEcardNo())){
                payModeView.setText("立即开通");
                payModeView.setTextColor(getResources().getColor(R.color.orange));
                payModeView.setBackgroundResource(R.drawable.bg_start_recharge);
                cardNoView.setVisibility(View.GONE);
                findViewById(R.id.banlance_recharge).setVisibility(View.GONE);
                findViewById(R.id.banlance_account).setVisibility(View.GONE);
                findViewById(R.id.line_03).setVisibility(View.GONE);
                findViewById(R.id.line_02).setVisibility(View.GONE);
            } else{
                payModeView.setText("储值模式");
                payModeView.setTextColor(Color.parseColor("#666666"));
                payModeView.setBackgroundColor(getResources().getColor(R.color.white));
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
                // from its minimum size first; without them the arrow would have zero size.
                Drawable drawable = getResources().getDrawable(R.drawable.right_arrow);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                payModeView.setCompoundDrawables(null, null, drawable, null);
            }
        } else if(PayPreferences.getInstance(this).getPayMode().equals("2")) {//后付费模式
            if (!TextUtils.isEmpty(PayPreferences.getInstance(this).getRideCardId())) {
                ((TextView)findViewById(R.id.mode_textView)).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.mode_textView)).setText("后付");
            }

            findViewById(R.id.line_02).setVisibility(View.VISIBLE);
            findViewById(R.id.line_03).setVisibility(View.VISIBLE);
            findViewById(R.id.banlance_account).setVisibility(View.VISIBLE);
            findViewById(R.id.banlance_recharge).setVisibility(View.VISIBLE);
            walletOneView.setText("扣款渠道");
            walletTwoView.setText("扣款顺序");
            walletThreeView.setText("支付账单");
            // A channel value other than "0", "1" or "2" leaves the balance text as it was.
            if(accountInfo.getAgentChannel().equals("0")){
                ((TextView)findViewById(R.id.balance_value)).setText("未开通");
            } else if(accountInfo.getAgentChannel().equals("1")){
                ((TextView)findViewById(R.id.balance_value)).setText("支付宝");
            } else if(accountInfo.getAgentChannel().equals("2")){
                ((TextView)findViewById(R.id.balance_value)).setText("微信");
            }

            payModeView.setText("后付模式");
            payModeView.setTextColor(Color.parseColor("#666666"));
            Drawable drawable = getResources().getDrawable(R.drawable.right_arrow);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            payModeView.setCompoundDrawables(null, null, drawable, null);
            payModeView.setBackgroundColor(getResources().getColor(R.color.white));
        } else{
            findViewById(R.id.banlance_account).setVisibility(View.GONE);
            findViewById(R.id.banlance_recharge).setVisibility(View.GONE);
            findViewById(R.id.line_02).setVisibility(View.GONE);
            findViewById(R.id.line_03).setVisibility(View.GONE);
        }

        // The null check covers the path where checkECard passes null: it has already cleared the
        // pay mode, so the code above took the last branch and never touched accountInfo. An empty
        // card number leaves the previous text on screen.
        if(accountInfo!=null&&!TextUtils.isEmpty(accountInfo.getEcardNo())) {
            cardNoView.setText("No." + accountInfo.getEcardNo());
        }
    }

    @Override
    protected void onResume() {
        // Fetching here rather than in onCreate reloads the account each time the screen returns
        // to the foreground, for example after the recharge or pay mode screens close.
        loadAccountInfo();
        super.onResume();
    }

    @Override
    protected void finishWithResult() {
        finish();
        super.finishWithResult();
    }

    /**
     * Callbacks are wrapped in runOnUiThread so that view changes happen on the main thread. On
     * failure the dialog closes, the error code rather than the message is toasted, and the wallet
     * body is hidden. On success the body is shown and checkECard continues while the dialog is
     * still open.
     */
    void loadAccountInfo(){
        waitingDialog.show();
        AccountCode.getInstance(getApplicationContext()).getAccountInfo(WbusPreferences.getInstance().getUserId(), new OnAccountCodeListener() {
            @Override
            public void onFail(final String code, String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waitingDialog.dimiss();
                        ToastUtils.showToast(code);
                        walletBody.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onSuccess(String code, String message, Object bodyUnit) {
                // accountInfo is assigned before the hop to the UI thread, so checkECard and
                // showAccountInfo read the new value.
                if (bodyUnit != null && bodyUnit instanceof AccountInfoBody) {
                    accountInfo = (AccountInfoBody) bodyUnit;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            walletBody.setVisibility(View.VISIBLE);
                            checkECard();
                        }
                    });
                }
            }
        });
    }

    /**
     * A non-empty result means an e-card is open: the account's pay config and e-card number are
     * saved as the pay mode and ride card id before rendering. An empty result clears both, so the
     * click handlers fall through, and then renders with null. A null result only closes the
     * dialog.
     */
    void checkECard(){
        RidingCode.getInstance(getApplicationContext()).judgeOpenECard(WbusPreferences.getInstance().getUserId(), new OnRidingCodeListener() {
            @Override
            public void onFail(String code, String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waitingDialog.dimiss();
                    }
                });
            }

            @Override
            public void onSuccess(String code, String message, final String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waitingDialog.dimiss();
                        if (result != null) {
                            if(!TextUtils.isEmpty(result)){
                                // Saving before showAccountInfo matters because that method reads
                                // the mode from PayPreferences, not from accountInfo.
                                PayPreferences.getInstance(WalletActivity.this).setPayMode(accountInfo.getPayConf());
                                PayPreferences.getInstance(WalletActivity.this).setRideCardId(accountInfo.getEcardNo());
                                showAccountInfo(accountInfo);
                            } else{
                                PayPreferences.getInstance(WalletActivity.this).setPayMode("");
                                PayPreferences.getInstance(WalletActivity.this).setRideCardId("");
                                showAccountInfo(null);
                            }
                        }
                    }
                });
            }
        });
    }
}
