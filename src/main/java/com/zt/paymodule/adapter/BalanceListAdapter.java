/*
 * Binds balance recharge and withdrawal records into rows of a ListView. For each row, the
 * record's refund flag and order status strings choose the icon, type label, signed amount, status
 * label and colours. Amounts are trimmed by formatAmount, and the creation time goes through
 * DateUtils. Rows are recycled through a holder kept as the row view's tag, so child views are
 * looked up only when a row is first inflated.
 */
package com.zt.paymodule.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.TQR.accountcodelib.model.info.RechargeAndWithdrawDetailInfo;
import com.zt.paymodule.R;
import com.zt.publicmodule.core.util.DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BalanceListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<RechargeAndWithdrawDetailInfo> details;
    /**
     * Holds the holder of the row currently being bound. Every getView call overwrites it, and it
     * is only read within that same call.
     */
    private BalanceItemHolder viewHolder = null;

    /**
     * Keeps the caller's list by reference, so later changes to that list show once the adapter is
     * told to refresh.
     */
    public BalanceListAdapter(Context context, ArrayList<RechargeAndWithdrawDetailInfo> details) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.details = details;

    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated without a parent and its five child views are looked up once. A
        // recycled row gets its holder back from its tag instead.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_balance_list, null);
            viewHolder = new BalanceItemHolder();
            viewHolder.transTime = (TextView) convertView.findViewById(R.id.trans_time);
            viewHolder.payValue = (TextView) convertView.findViewById(R.id.pay_value);
            viewHolder.transType = (TextView) convertView.findViewById(R.id.trans_type);
            viewHolder.payResult = (TextView) convertView.findViewById(R.id.pay_result);
            viewHolder.payModeIcon = (ImageView) convertView.findViewById(R.id.pay_mode);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BalanceItemHolder) convertView.getTag();
        }
        // Skips binding entirely when the list is empty. When it is not, the record at this
        // position drives the row.
        if (details.size() > 0) {
            RechargeAndWithdrawDetailInfo detailInfo = details.get(position);
            // Flag "1" binds a recharge row with a plus sign before the amount. A null flag or
            // status throws NullPointerException at these equals calls.
            if (detailInfo.getRefundFlag().equals("1")) {//充值
                viewHolder.payModeIcon.setImageResource(R.drawable.rechargege_icon);
                viewHolder.transType.setText("余额充值");
                viewHolder.payValue.setText("+" + formatAmount(detailInfo.getTranAmtYuan()));
                viewHolder.payValue.setTextColor(Color.parseColor("#FC8653"));
                // Status "1", "2" and "3" pick in-progress, success and failure labels. Failure
                // gets its own colour.
                if (detailInfo.getOrderStat().equals("1")) {
                    viewHolder.payResult.setText("充值中");
                    viewHolder.payResult.setTextColor(Color.parseColor("#CCCCCC"));
                } else if (detailInfo.getOrderStat().equals("2")) {
                    viewHolder.payResult.setText("充值成功");
                    viewHolder.payResult.setTextColor(Color.parseColor("#CCCCCC"));
                } else if (detailInfo.getOrderStat().equals("3")) {
                    viewHolder.payResult.setText("充值失败");
                    viewHolder.payResult.setTextColor(Color.parseColor("#FF3B30"));
                }


            } else if (detailInfo.getRefundFlag().equals("2")) {//提现
                // Flag "2" binds a withdrawal row with a minus sign. The amount first shows the
                // applied-for value from getTranAmtYuanApply.
                viewHolder.payModeIcon.setImageResource(R.drawable.withdraw_icon);
                viewHolder.transType.setText("余额提现");
                viewHolder.payValue.setText("-" + formatAmount(detailInfo.getTranAmtYuanApply()));
                viewHolder.payValue.setTextColor(Color.parseColor("#000000"));
                if (detailInfo.getOrderStat().equals("1")) {
                    viewHolder.payResult.setText("提现中");
                    viewHolder.payResult.setTextColor(Color.parseColor("#CCCCCC"));
                } else if (detailInfo.getOrderStat().equals("2")) {
                    viewHolder.payResult.setText("提现成功");
                    // On status "2" the amount is replaced with getTranAmtYuan, the same field
                    // recharge rows show. The applied-for value set above is only seen for the
                    // other statuses.
                    viewHolder.payValue.setText("-" + formatAmount(detailInfo.getTranAmtYuan()));
                    viewHolder.payResult.setTextColor(Color.parseColor("#CCCCCC"));
                } else if (detailInfo.getOrderStat().equals("3")) {
                    viewHolder.payResult.setText("提现失败");
                    viewHolder.payResult.setTextColor(Color.parseColor("#FF3B30"));
                } else if (detailInfo.getOrderStat().equals("4")) {
                    // Status "4" is handled only for withdrawals and shows a revoked label in the
                    // neutral colour.
                    viewHolder.payResult.setText("提现撤销");
                    viewHolder.payResult.setTextColor(Color.parseColor("#CCCCCC"));
                }
            }
            // The time is set for every record, whatever its flag or status.
            viewHolder.transTime.setText(DateUtils.formatDate(detailInfo.getCreateTime()));
    }
        return convertView;
    }

    /**
     * Parses the text as a float and formats it with at most two decimals and no trailing zeros,
     * so "12.50" becomes "12.5" and "100.00" becomes "100". Null or empty input returns an empty
     * string, leaving only the sign. Non-numeric text throws NumberFormatException.
     */
    String formatAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return "";
        }
        float priceF = Float.valueOf(amount);
        DecimalFormat df = new DecimalFormat("###.##");
        String money = df.format(priceF);
        return money;
    }

    /**
     * Caches one row's type label, time, amount, status and icon views.
     */
    class BalanceItemHolder {
        TextView transType;
        TextView transTime;
        TextView payValue;
        TextView payResult;
        ImageView payModeIcon;
    }
}
