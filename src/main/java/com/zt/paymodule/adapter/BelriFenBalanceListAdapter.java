/*
 * Inflates the given row layout when no recycled view is offered, then fills four TextViews from
 * the BalanceDetailInfo at the position. Any refund flag other than "1", null included, is treated
 * as a withdrawal. Amounts go through NumberUtil.formatAmount, and the status text stays empty for
 * codes outside 1 to 4.
 */
package com.zt.paymodule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belrifen.lib.model.info.BalanceDetailInfo;
import com.zt.paymodule.R;
import com.zt.paymodule.util.NumberUtil;

import java.util.List;

/**
 * Gold card balance details: refund flag "1" is a recharge (+ amount), "2" a withdrawal (- the
 * applied amount, the paid amount once it succeeded); the order status gives the result text.
 */
public class BelriFenBalanceListAdapter extends ArrayAdapter<BalanceDetailInfo> {

    /**
     * Layout id for every row, kept because getView inflates it itself.
     */
    private final int resource;

    public BelriFenBalanceListAdapter(Context context, int resource, List<BalanceDetailInfo> details) {
        super(context, resource, details);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up with findViewById on each call; no holder is cached.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        TextView transType = (TextView) convertView.findViewById(R.id.trans_type);
        TextView transTime = (TextView) convertView.findViewById(R.id.trans_time);
        TextView payValue = (TextView) convertView.findViewById(R.id.pay_value);
        TextView payResult = (TextView) convertView.findViewById(R.id.pay_result);
        BalanceDetailInfo info = getItem(position);
        boolean recharge = "1".equals(info.getRefundFlag());
        String stat = info.getOrderStat();
        transType.setText(recharge ? "余额充值" : "余额提现");
        transTime.setText(info.getCreateTime());
        if (recharge) {
            payValue.setText("+" + NumberUtil.formatAmount(info.getTranAmtYuan()));
            payValue.setTextColor(Color.parseColor("#FC8653"));
        } else {
            // Only stat 2 shows the transaction amount; any other stat, 4 included, shows the
            // applied amount.
            payValue.setText("-" + NumberUtil.formatAmount("2".equals(stat) ? info.getTranAmtYuan() : info.getTranAmtYuanApply()));
            payValue.setTextColor(Color.BLACK);
        }
        String result = "";
        if ("1".equals(stat)) {
            result = recharge ? "充值中" : "提现中";
        } else if ("2".equals(stat)) {
            result = recharge ? "充值成功" : "提现成功";
        } else if ("3".equals(stat)) {
            result = recharge ? "充值失败" : "提现失败";
        } else if ("4".equals(stat)) {
            // Status 4 uses one text whether the row is a recharge or a withdrawal.
            result = "提现撤销";
        }
        payResult.setText(result);
        // Only failure (3) is red; every other state, unknown ones included, is grey.
        payResult.setTextColor("3".equals(stat) ? Color.parseColor("#FF3B30") : Color.parseColor("#CCCCCC"));
        return convertView;
    }
}
