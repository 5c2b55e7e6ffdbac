/*
 * Feeds a ListView that mixes section headings and payment orders in one list. String items are
 * headings, and every other item is treated as a PaymentOrderInfo. getItemViewType splits the two
 * kinds, and getViewTypeCount lets the ListView recycle a row only into a row of the same kind.
 * getView then binds each kind with its own holder stored under its own tag key. Tapping an order
 * row opens BelriFenTransactionDetailActivity with the order's fields as intent extras.
 */
package com.zt.paymodule.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrifen.lib.model.info.PaymentOrderInfo;
import com.zt.paymodule.R;
import com.zt.paymodule.activity.BelriFenTransactionDetailActivity;

import java.util.List;

public class BelriFenTransactionAdapter extends BaseAdapter {

    private Context context;
    /**
     * Headings (String) and orders (PaymentOrderInfo) in display order.
     */
    private List<Object> items;

    public BelriFenTransactionAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0 and 1), or a row of
        // the wrong kind could be handed back as convertView.
        return 2;

    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // For items ["a heading", order], position 0 gives type 0 and position 1 gives type 1.
        if (getItem(position) instanceof String) {
            viewType = 0;
        } else {
            viewType = 1;
        }
        return viewType;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position itself as the row id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Because of the two view types, a recycled convertView here is always a heading row, so
        // its holder is found under the type_category key.
        if (getItemViewType(position) == 0) {
            HeaderHolder headerHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_header, parent, false);
                headerHolder = new HeaderHolder();
                headerHolder.title = (TextView) convertView.findViewById(R.id.header);
                convertView.setTag(R.id.type_category, headerHolder);
            } else {
                headerHolder = (HeaderHolder) convertView.getTag(R.id.type_category);
            }
            headerHolder.title.setText((String) getItem(position));
        } else {
            TransactionItemHolder itemHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_take_bus, parent, false);
                itemHolder = new TransactionItemHolder();
                itemHolder.transType = (TextView) convertView.findViewById(R.id.trans_type);
                itemHolder.transTime = (TextView) convertView.findViewById(R.id.trans_time);
                itemHolder.amount = (TextView) convertView.findViewById(R.id.tv_money);
                itemHolder.payResult = (TextView) convertView.findViewById(R.id.pay_result);
                itemHolder.container=(RelativeLayout)convertView.findViewById(R.id.container);
                convertView.setTag(R.id.type_item, itemHolder);
            } else {
                itemHolder = (TransactionItemHolder) convertView.getTag(R.id.type_item);
            }
            // Any item that is not a String is cast here, so an item of another class throws
            // ClassCastException.
            final PaymentOrderInfo orderInfo = (PaymentOrderInfo) getItem(position);
            itemHolder.transType.setText(formatPayChannel(orderInfo.getPayChannel()));
            itemHolder.transTime.setText(orderInfo.getTranDate());
            // Prefixes the amount with a minus, since each row is a payment.
            itemHolder.amount.setText("-" + orderInfo.getTranAmtYuan());
            itemHolder.payResult.setText(formatTranStatus(orderInfo.getTranStat()));
            // Status "3" is the failed code in formatTranStatus and turns the status and amount
            // red. A null status throws NullPointerException.
            if (orderInfo.getTranStat().equals("3")) {
                itemHolder.payResult.setTextColor(Color.RED);
                itemHolder.amount.setTextColor(Color.RED);
            }

            itemHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Passes the amount, serial number, formatted status label, date and raw pay
                    // channel. context must be an Activity, or the cast below throws
                    // ClassCastException.
                    Intent intent = new Intent(context, BelriFenTransactionDetailActivity.class);
                    intent.putExtra("tran_amount", orderInfo.getTranAmtYuan());
                    intent.putExtra("tran_no", orderInfo.getTranSno());
                    intent.putExtra("tran_status", formatTranStatus(orderInfo.getTranStat()));
                    intent.putExtra("tran_time", orderInfo.getTranDate());
                    intent.putExtra("pay_mode", orderInfo.getPayChannel());
                    ((Activity) context).startActivity(intent);

                }
            });
        }


        return convertView;
    }

    /**
     * "0" gives the stored-value card label. Any other value, including empty, gives the bank card
     * label. A null channel throws NullPointerException.
     */
    private String formatPayChannel(String channel) {
        return channel.equals("0") ? "出行宝储值卡" : "银行卡免密支付卡";
    }

    /**
     * Maps "1", "2" and "3" to waiting, success and failure labels. Any other code returns an
     * empty string, and null throws NullPointerException in the switch.
     */
    private String formatTranStatus(String tranStatus) {
        String status = "";
        switch (tranStatus) {
            case "1":
                status = "等待支付";
                break;
            case "2":
                status = "支付成功";
                break;
            case "3":
                status = "支付失败";
                break;

        }
        return status;
    }

    /**
     * Caches an order row's views, stored under the type_item tag.
     */
    class TransactionItemHolder {
        TextView transType;
        TextView transTime;
        TextView amount;
        TextView payResult;
        RelativeLayout container;
    }

    /**
     * Caches a heading row's title view, stored under the type_category tag.
     */
    class HeaderHolder {
        TextView title;
    }
}
