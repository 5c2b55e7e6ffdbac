/*
 * Shows the user's agent-enabled payment channels in an ordered list and sends the new order to
 * the server after a drop. Each onResume calls loadChannelInfo, which refills agentChannels and
 * channelIds from the SDK's channel info and then refreshes the adapter. channelIds is the same
 * list given to PayOrderAdapter. When the adapter reports a drop, onDrop sends the first two ids
 * joined by a colon. On the success code it stores the first id as the first channel and closes
 * the screen.
 */
package com.zt.paymodule.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.jalrodex.TQR.accountcodelib.AccountCode;
import com.jalrodex.TQR.accountcodelib.OnAccountCodeListener;
import com.jalrodex.TQR.accountcodelib.model.body.ChannelInfoBody;
import com.jalrodex.TQR.accountcodelib.model.vo.ChannelInfoVo;
import com.zt.paymodule.R;
import com.zt.paymodule.adapter.PayOrderAdapter;
import com.zt.paymodule.model.OnOrderDropInterface;
import com.zt.paymodule.util.PayPreferences;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;

import java.util.ArrayList;
import java.util.List;

public class PayOrderActivity extends BasePayActivity implements OnOrderDropInterface {

    private RecyclerView recyclerView;
    private PayOrderAdapter orderAdapter;
    /**
     * Shared with the adapter. Its order is what onDrop sends, so it is only changed in place.
     */
    private List<Integer> channelIds;
    List<ChannelInfoBody> agentChannels = new ArrayList<>();
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constant.init(this);
        setContentView(R.layout.pay_order_activity);
        setTitleText(true, "扣款顺序");
        channelIds = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The adapter gets the RecyclerView and the id list, and this activity reads the order
        // back from channelIds after a drop.
        orderAdapter = new PayOrderAdapter(recyclerView, channelIds);
        recyclerView.setAdapter(orderAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        orderAdapter.setOnOrderDropListener(this);

    }


    @Override
    public void onDrop() {
        // Only two or more channels can be ordered, and only the first two ids are sent. For
        // example, ids 3 and 7 go as "3:7".
        if (channelIds.size() > 1) {
            waitingDialog.show();
            AccountCode.getInstance(getApplicationContext()).setChannelOrder(WbusPreferences.getInstance().getUserId(), channelIds.get(0) + ":" + channelIds.get(1), new OnAccountCodeListener() {
                @Override
                public void onSuccess(final String code, final String message, Object body) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            waitingDialog.dismiss();
                            // The first id is saved and the screen closed only when a non-empty
                            // message comes with code "00000". A response with an empty message
                            // shows nothing and changes nothing.
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtils.show(message);
                                if ("00000".equals(code)) {
                                    PayPreferences.getInstance(PayOrderActivity.this).setFirstChannelId(channelIds.get(0).toString());
                                    finish();
                                }
                            }
                        }
                    });

                }

                @Override
                public void onFail(String code, String message) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            waitingDialog.dismiss();
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadChannelInfo();
    }

    /**
     * Both lists are cleared only on code "00000", so a failed reload keeps the previous entries.
     * Channels whose agent flag is "1" are kept, and their string ids are parsed to Integer in
     * server order.
     */
    void loadChannelInfo() {
        waitingDialog.show();
        AccountCode.getInstance(getApplicationContext()).getChannelInfo(WbusPreferences.getInstance().getUserId(), new OnAccountCodeListener() {
            @Override
            public void onSuccess(final String code, final String message, final Object body) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waitingDialog.dismiss();
                        if ("00000".equals(code)) {
                            agentChannels.clear();
                            channelIds.clear();
                            if (body != null && body instanceof ChannelInfoVo) {
                                List<ChannelInfoBody> channelList = ((ChannelInfoVo) body).getBody();
                                if (channelList != null && channelList.size() > 0) {
                                    for (ChannelInfoBody channelInfoBody : channelList) {
                                        if (channelInfoBody.getAgentFlg().equals("1")) {
                                            agentChannels.add(channelInfoBody);
                                        }
                                    }
                                }
                            }

                            // The adapter is refreshed in both branches, so a list that is now
                            // empty is also redrawn. In the empty case a toast asks the user to
                            // open a payment channel first.
                            if (agentChannels.size() > 0) {
                                for (ChannelInfoBody channelInfoBody : agentChannels) {
                                    channelIds.add(Integer.valueOf(channelInfoBody.getChannelId()));
                                }
                                refreshAdapter();
                            } else {
                                refreshAdapter();
                                ToastUtils.show("请先开通扣款渠道");
                            }
                        }
                    }
                });


            }

            @Override
            public void onFail(String code, String message) {
                // On failure only the waiting dialog is dismissed, and the lists keep their
                // earlier contents.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waitingDialog.dismiss();
                    }
                });

            }
        });
    }

    void refreshAdapter() {
        orderAdapter.notifyDataSetChanged();
    }
}
