/*
 * Unlike the other grouped adapters, this one caches child views in view tags keyed by
 * R.id.type_category and R.id.type_item, so a recycled row skips findViewById. Record rows format
 * the pay type through string resources and show the price divided by 100 with two decimals. A
 * click listener on the container sends the record as an Intent extra to the detail screen.
 */
package com.zt.paymodule.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zt.paymodule.R;
import com.zt.paymodule.activity.TakeBusRecordDetailActivity;
import com.zt.paymodule.model.TakeBusRecord;
import com.zt.paymodule.model.TakeBusRecordCategory;
import com.zt.paymodule.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Ride records grouped by date: each category gives a header row (String) and one row per record;
 * a record row opens TakeBusRecordDetailActivity.
 */
public class TakeBusRecordAdapter extends GroupedListAdapter<TakeBusRecordCategory> {

    public TakeBusRecordAdapter(Context context, List<TakeBusRecordCategory> categories) {
        // A null list becomes empty, so getCount returns 0 instead of failing.
        super(context, categories == null ? new ArrayList<TakeBusRecordCategory>() : categories);
    }

    /**
     * Swaps in the whole list and redraws; the list is held, not copied.
     */
    public void setCategories(List<TakeBusRecordCategory> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    protected int rowCount(TakeBusRecordCategory category) {
        return category.getItemCount();
    }

    @Override
    protected Object row(TakeBusRecordCategory category, int position) {
        return category.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            TextView title;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_header, parent, false);
                title = (TextView) convertView.findViewById(R.id.header);
                // Separate tag keys keep the header's TextView and the item holder apart on a
                // view.
                convertView.setTag(R.id.type_category, title);
            } else {
                // A recycled header view carries the TextView saved when it was inflated.
                title = (TextView) convertView.getTag(R.id.type_category);
            }
            title.setText((String) getItem(position));
            return convertView;
        }
        ItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_take_bus, parent, false);
            holder = new ItemHolder();
            holder.transType = (TextView) convertView.findViewById(R.id.trans_type);
            holder.transTime = (TextView) convertView.findViewById(R.id.trans_time);
            holder.amount = (TextView) convertView.findViewById(R.id.tv_money);
            holder.payResult = (TextView) convertView.findViewById(R.id.pay_result);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.container);
            convertView.setTag(R.id.type_item, holder);
        } else {
            holder = (ItemHolder) convertView.getTag(R.id.type_item);
        }
        // Final so the click listener captures this row's record; the listener is replaced on each
        // rebind.
        final TakeBusRecord record = (TakeBusRecord) getItem(position);
        holder.transType.setText(formatPayType(record.getPayType()));
        holder.transTime.setText(record.getActualOrderTime());
        // e.g. a payPrice of 150 is divided by 100 and shown as -1.50.
        holder.amount.setText("-" + NumberUtil.formatNumber(String.valueOf(record.getPayPrice() / 100.0), "#0.00"));
        // Failure shows red texts; success shows a label; any other status leaves the result
        // empty.
        boolean failed = record.getStatus() == TakeBusRecord.SELF_CARD_PAY_FAIL;
        holder.payResult.setText(failed ? "支付失败" : record.getStatus() == TakeBusRecord.SELF_CARD_PAY_SUCCESS ? "支付成功" : "");
        holder.payResult.setTextColor(failed ? Color.RED : Color.BLACK);
        holder.amount.setTextColor(failed ? Color.RED : Color.BLACK);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TakeBusRecordDetailActivity.class);
                // Sent under the key TakeBusRecord; putExtra accepts it because TakeBusRecord is
                // Parcelable or Serializable.
                intent.putExtra("TakeBusRecord", record);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Four pay types have their own string; any other value falls back to the generic ticket
     * string.
     */
    private String formatPayType(int payType) {
        if (payType == TakeBusRecord.INSIDE_PAY) {
            return context.getString(R.string.inside_card_delay_pay);
        } else if (payType == TakeBusRecord.SELF_CARD_DELAY_PAY) {
            return context.getString(R.string.self_card_delay_pay);
        } else if (payType == TakeBusRecord.SELF_CARD_STORAGE) {
            return context.getString(R.string.self_card_storage);
        } else if (payType == TakeBusRecord.GOLDEN_CARD_STORAGE) {
            return context.getString(R.string.golden_card_storage);
        }
        return context.getString(R.string.take_bus_ticket);
    }

    class ItemHolder {
        TextView transType;
        TextView transTime;
        TextView amount;
        TextView payResult;
        RelativeLayout container;
    }
}
