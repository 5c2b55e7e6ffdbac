/*
 * Shows bus-ride coupons as cards in a RecyclerView, one per CouponCommonBody, with name,
 * remaining count, value and validity. The value text depends on the coupon kind string, and the
 * validity text on the always-use flag. Tapping a card opens JalrodexCouponDetaiActivity for the
 * coupon's group id.
 */
package com.zt.paymodule.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrodex.TQR.couponlib.model.vo.CouponCommonBody;
import com.zt.paymodule.R;
import com.zt.paymodule.activity.JalrodexCouponDetaiActivity;
import com.zt.publicmodule.core.widget.recycleview.BaseRecycleViewHolder;

import java.util.List;

public class CouponListAdapter extends RecyclerView.Adapter {
    private List<CouponCommonBody> coupons;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseRecycleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * An Activity rather than a plain Context, because it is passed to
     * JalrodexCouponDetaiActivity.start.
     */
    private Activity activity;
    public static final String TAG = CouponListAdapter.class.getSimpleName();

    public CouponListAdapter(Activity activity, List<CouponCommonBody> coupons) {
        this.activity = activity;
        this.coupons = coupons;
    }

    public BaseRecycleViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_pack_take_bus_ticket, parent, false);
        return new BaseRecycleViewHolder(view);
    }

    public void bindItem(BaseRecycleViewHolder holder, int position) {
        final CouponCommonBody coupon = coupons.get(position);
        RelativeLayout backLayout = (RelativeLayout) holder.getView(R.id.back);
        TextView nameView = (TextView) holder.getView(R.id.tv_ticket_name);
        TextView dataView = (TextView) holder.getView(R.id.tv_active_date);
        TextView moneyView = (TextView) holder.getView(R.id.tv_ticket_money);
        TextView remainView = (TextView) holder.getView(R.id.tv_remain);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the group coupon id and the fixed value 12 straight to the detail
                // activity's start method.
                JalrodexCouponDetaiActivity.start(activity, coupon.getGroupCouponId(), 12);
            }
        });
        nameView.setText(coupon.getTemplateName());
        // For example, a count of 5 shows "剩余5张".
        remainView.setText("剩余" + coupon.getCouponCount() + "张");
        // Kind "3" shows the face value after a currency sign. Kind "4" shows it as a discount,
        // with a face value of 0.0 shown as fully free. Any other kind leaves moneyView untouched.
        if ("3".equals(coupon.getCouponKind())) {
            moneyView.setText("¥" + coupon.getFaceValue());
        } else if ("4".equals(coupon.getCouponKind())) {
            if (0.0 == coupon.getFaceValue()) {
                moneyView.setText("全免");
            } else {
                moneyView.setText(coupon.getFaceValue() + "折");
            }
        }
        // Flag "1" means the coupon has no end date. Otherwise the overdue time string is shown as
        // given.
        if ("1".equals(coupon.getAlwaysUseFlag())) {
            dataView.setText("永久有效");
        } else {
            dataView.setText("有效期至" + coupon.getOverdueTime());
        }
    }

    @Override
    public int getItemCount() {
        // Logs the size at error level on each call, which RecyclerView makes often.
        Log.e(TAG, "getItemCount" + coupons.size());
        return coupons.size();
    }

}
