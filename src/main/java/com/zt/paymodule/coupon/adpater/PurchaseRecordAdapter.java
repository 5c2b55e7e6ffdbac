/*
 * Builds on GroupedListAdapter like the other date lists. Headers come from getHeaderView, and
 * purchase rows reuse item_take_bus with findViewById on each bind. A row shows the template name,
 * creation time, the transaction money with a minus sign and a status text from formatPayStat. A
 * tap on its container starts the detail activity with the record as an extra.
 */
package com.zt.paymodule.coupon.adpater;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrodex.TQR.couponlib.model.vo.PurchaseRecordBody;
import com.zt.paymodule.R;
import com.zt.paymodule.adapter.GroupedListAdapter;
import com.zt.paymodule.coupon.activity.PurchaseRecordDetailActivity;
import com.zt.paymodule.model.PurchaseRecordCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Coupon purchases grouped by date: a header row per category, then one row per purchase; a row
 * opens PurchaseRecordDetailActivity.
 */
public class PurchaseRecordAdapter extends GroupedListAdapter<PurchaseRecordCategory> {

    public PurchaseRecordAdapter(Context context, List<PurchaseRecordCategory> items) {
        // A null list is replaced with an empty one, so getCount then returns 0.
        super(context, items == null ? new ArrayList<PurchaseRecordCategory>() : items);
    }

    /**
     * Replaces the held list and refreshes; the caller's list object is shared, not copied.
     */
    public void setItems(List<PurchaseRecordCategory> items) {
        this.categories = items;
        notifyDataSetChanged();
    }

    @Override
    protected int rowCount(PurchaseRecordCategory category) {
        return category.getItemCount();
    }

    @Override
    protected Object row(PurchaseRecordCategory category, int position) {
        return category.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            // Header rows return early; their view type 0 keeps them from being reused as purchase
            // rows.
            return getHeaderView(position, convertView, parent);
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_take_bus, parent, false);
        }
        // Final so the click listener below opens this bind's record, not one from a later rebind.
        final PurchaseRecordBody record = (PurchaseRecordBody) getItem(position);
        ((TextView) convertView.findViewById(R.id.trans_type)).setText(record.getTemplateName());
        ((TextView) convertView.findViewById(R.id.trans_time)).setText(record.getCreateTime());
        ((TextView) convertView.findViewById(R.id.tv_money)).setText("-" + record.getTransMoney());
        ((TextView) convertView.findViewById(R.id.pay_result)).setText(formatPayStat(record.getPayStat()));
        ((RelativeLayout) convertView.findViewById(R.id.container)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PurchaseRecordDetailActivity.class);
                intent.putExtra("PurchaseRecordBody", record);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Status codes as PurchaseRecordDetailActivity reads them; other values (text set after a
     * re-pay) are shown as they are.
     */
    private String formatPayStat(String payStat) {
        if ("1".equals(payStat)) {
            return "支付成功";
        } else if ("2".equals(payStat)) {
            return "已退款";
        } else if ("3".equals(payStat)) {
            return "退款中";
        }
        // Null becomes an empty string; any other code or text, e.g. "4", is shown unchanged.
        return payStat == null ? "" : payStat;
    }
}
