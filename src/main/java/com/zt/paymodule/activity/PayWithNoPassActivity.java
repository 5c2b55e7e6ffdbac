/*
 * Shows the user's pay channels in a list and lets a given channel be opened or closed for
 * password-free payment. onResume calls loadChannels, which fetches channels through AccountCode
 * and refills the list shared with the adapter. startWithhold and handleOpenedChannel act on a
 * channel id handed in from outside. Each network answer is moved onto the UI thread before it
 * touches the dialog, the toasts or the list.
 */
package com.zt.paymodule.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalrodex.TQR.accountcodelib.AccountCode;
import com.jalrodex.TQR.accountcodelib.OnAccountCodeListener;
import com.jalrodex.TQR.accountcodelib.gateway.AccountCodeGateway;
import com.jalrodex.TQR.accountcodelib.model.body.ChannelInfoBody;
import com.jalrodex.TQR.accountcodelib.model.vo.ChannelInfoVo;
import com.jalrodex.TQR.ridingcodelib.util.AppUtils;
import com.zt.paymodule.R;
import com.zt.paymodule.adapter.PayWhitoutPassAdapter;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Password-free payment (withholding) of the self card: lists the pay channels with their agent
 * flag; an unopened channel starts the channel's signing page, which returns through the
 * "openpaywithoutpass" marker URL to WithHoldResultActivity; an opened one can be closed.
 */
public class PayWithNoPassActivity extends BasePayActivity {

    /**
     * Passed to openPayBackSign as the return address for the signing flow. It is package-private,
     * so other classes in this package can match the same string.
     */
    static final String RETURN_URL = "http://openpaywithoutpass:8888/paywithoutpass";

    /**
     * The adapter receives this same list instance in onCreate. loadChannels must therefore change
     * it in place with clear and addAll, then notify, rather than assign a new list.
     */
    private final List<ChannelInfoBody> channels = new ArrayList<>();
    private PayWhitoutPassAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_without_pass);
        setTitleText(true, "免密支付");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_pay_without_pass);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PayWhitoutPassAdapter(this, channels);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the channel flags after the user returns from a
        // signing page or another screen; onCreate does not load by itself.
        loadChannels();
    }

    void loadChannels() {
        // Every path dismisses this dialog again, either in the success runnable or through
        // showFailure.
        waitingDialog.show();
        AccountCode.getInstance(getApplicationContext()).getChannelInfo(WbusPreferences.getInstance().getUserId(), new OnAccountCodeListener() {
            @Override
            public void onSuccess(final String code, String message, final Object body) {
                // The listener may run off the main thread, so the dialog and adapter work is
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waitingDialog.dismiss();
                        // The channels are replaced only when the result code is 00000 and the
                        // body is a ChannelInfoVo with a non-null list. Any other answer leaves
                        // the old list in place and shows no message.
                        if ("00000".equals(code) && body instanceof ChannelInfoVo && ((ChannelInfoVo) body).getBody() != null) {
                            channels.clear();
                            channels.addAll(((ChannelInfoVo) body).getBody());
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onFail(String code, final String message) {
                showFailure(message);
            }
        });
    }

    /**
     * An opened channel: offers to close its withholding.
     */
    public void handleOpenedChannel(final String channelId) {
        // Nothing is sent until the user confirms; the null listener on the cancel button just
        // lets the dialog close.
        new AlertDialog.Builder(this).setMessage("确定关闭该渠道的免密支付吗？")
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        waitingDialog.show();
                        // On success the server message is shown and loadChannels runs again, so
                        // the list reflects the closed channel; the result code is not checked on
                        // this path.
                        gateway().unsignAgreement(WbusPreferences.getInstance().getUserId(), AppUtils.getAppKey(getApplicationContext()), channelId, new OnAccountCodeListener() {
                            @Override
                            public void onSuccess(String code, final String message, Object body) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        waitingDialog.dismiss();
                                        ToastUtils.showToast(message);
                                        loadChannels();
                                    }
                                });
                            }

                            @Override
                            public void onFail(String code, String message) {
                                showFailure(message);
                            }
                        });
                    }
                }).show();
    }

    /**
     * Asks the wallet for the channel's signing page and opens it.
     */
    public void startWithhold(String channelId, final String channelName) {
        waitingDialog.show();
        gateway().openPayBackSign(WbusPreferences.getInstance().getUserId(), AppUtils.getAppKey(getApplicationContext()), RETURN_URL, channelId, new OnAccountCodeListener() {
            @Override
            public void onSuccess(String code, String message, final Object body) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waitingDialog.dismiss();
                        // String.valueOf turns a null body into the text null, which fails the
                        // http test and takes the else branch.
                        String page = String.valueOf(body);
                        // An http or https address opens in the in-app web screen, titled with the
                        // channel name. Anything else, such as an app scheme, goes to the system
                        // as a VIEW intent.
                        if (page.startsWith("http")) {
                            JalrodexWebActivity.start(PayWithNoPassActivity.this, channelName, page);
                        } else {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page)));
                            } catch (Exception e) {
                                ToastUtils.showToast("开通代扣失败");
                            }
                        }
                    }
                });
            }

            @Override
            public void onFail(String code, String message) {
                showFailure(message);
            }
        });
    }

    /**
     * Builds a new gateway on each call with the application context, so no gateway state is kept
     * between requests.
     */
    private AccountCodeGateway gateway() {
        return new AccountCodeGateway(getApplicationContext());
    }

    /**
     * Shared by every failure callback: it moves to the UI thread, closes the waiting dialog and
     * shows the server message.
     */
    private void showFailure(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                waitingDialog.dismiss();
                ToastUtils.showToast(message);
            }
        });
    }
}
