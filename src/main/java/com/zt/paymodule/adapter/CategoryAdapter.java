/*
 * Binds month groups for GroupedListAdapter. Header rows reuse the base header view, and order
 * rows use item_take_bus filled from PaymentOrderInfo. Header rows are disabled, so only order
 * rows respond to clicks.
 */
package com.zt.paymodule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrodex.TQR.accountcodelib.model.info.PaymentOrderInfo;
import com.zt.paymodule.R;
import com.zt.paymodule.model.Category;

import java.util.ArrayList;

/**
 * Wallet transactions grouped by month: a header row per category, then its orders. The row id is
 * the position, which CheckListActivity turns back into an order index.
 */
public class CategoryAdapter extends GroupedListAdapter<Category> {

    public CategoryAdapter(Context context, ArrayList<Category> categories) {
        super(context, categories);
    }

    @Override
    protected int rowCount(Category category) {
        // The category's own count, which under the base rule must include its title row.
        return category.getItemCount();
    }

    @Override
    protected Object row(Category category, int position) {
        return category.getItem(position);
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows (type 0) can't be selected.
        return getItemViewType(position) == 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Headers return here; a view type count of 2 keeps recycled header and order views apart.
        if (getItemViewType(position) == 0) {
            return getHeaderView(position, convertView, parent);
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_take_bus, parent, false);
        }
        PaymentOrderInfo info = (PaymentOrderInfo) getItem(position);
        ((TextView) convertView.findViewById(R.id.trans_type)).setText("0".equals(info.getPayChannel()) ? "储值卡" : "免密支付");
        ((TextView) convertView.findViewById(R.id.trans_time)).setText(info.getTranDate());
        TextView amount = (TextView) convertView.findViewById(R.id.tv_money);
        amount.setText("-" + info.getTranAmtYuan());
        TextView result = (TextView) convertView.findViewById(R.id.pay_result);
        boolean failed = "3".equals(info.getTranStat());
        // Status 1, 2 and 3 map to waiting, success and failure; any other value leaves the text
        // empty.
        result.setText("1".equals(info.getTranStat()) ? "等待支付" : "2".equals(info.getTranStat()) ? "支付成功" : failed ? "支付失败" : "");
        result.setTextColor(failed ? Color.RED : Color.BLACK);
        amount.setTextColor(failed ? Color.RED : Color.BLACK);
        return convertView;
    }
}
