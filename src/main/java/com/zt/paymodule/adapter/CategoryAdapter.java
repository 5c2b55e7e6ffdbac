package com.zt.paymodule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrodex.TQR.accountcodelib.model.info.PaymentOrderInfo;
import com.zt.paymodule.R;
import com.zt.paymodule.model.Category;

import java.util.ArrayList;

/**
 * Wallet transactions grouped by month: a header row per category, then its orders. The row id is
 * the position, which CheckListActivity turns back into an order index.
 */
public class CategoryAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Category> categories;

    public CategoryAdapter(Context context, ArrayList<Category> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) instanceof String ? 0 : 1;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (Category category : categories) {
            count += category.getItemCount();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        for (Category category : categories) {
            if (position < category.getItemCount()) {
                return category.getItem(position);
            }
            position -= category.getItemCount();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_header, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.header)).setText((String) getItem(position));
            return convertView;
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
        result.setText("1".equals(info.getTranStat()) ? "等待支付" : "2".equals(info.getTranStat()) ? "支付成功" : failed ? "支付失败" : "");
        result.setTextColor(failed ? Color.RED : Color.BLACK);
        amount.setTextColor(failed ? Color.RED : Color.BLACK);
        return convertView;
    }
}
