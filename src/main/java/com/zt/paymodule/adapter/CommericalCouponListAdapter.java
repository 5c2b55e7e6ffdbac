/*
 * Shows merchant coupons in a RecyclerView, one card per CommercialTenantBody. Each card has an
 * icon loaded from the coupon's URL, its template name and the days left before it expires.
 * Tapping a card opens JalrodexWebActivity with the coupon's template name and jump URL. Cards are
 * built on the shared BaseRecycleViewHolder, which bindItem queries for each child view by id.
 */
package com.zt.paymodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrodex.TQR.couponlib.model.vo.CommercialTenantBody;
import com.zt.paymodule.R;
import com.zt.paymodule.activity.JalrodexWebActivity;
import com.zt.publicmodule.core.net.ImgLoadTask;
import com.zt.publicmodule.core.widget.recycleview.BaseRecycleViewHolder;

import java.util.List;

public class CommericalCouponListAdapter extends RecyclerView.Adapter {
    private List<CommercialTenantBody> coupons;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseRecycleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    private Context context;
    public static final String TAG = CommericalCouponListAdapter.class.getSimpleName();

    /**
     * context is used both to load icons and to start the web activity, so it is held for the
     * adapter's lifetime.
     */
    public CommericalCouponListAdapter(Context context, List<CommercialTenantBody> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    public BaseRecycleViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_pack_commercial_ticket, parent, false);
        return new BaseRecycleViewHolder(view);
    }

    public void bindItem(BaseRecycleViewHolder holder, int position) {
        // Declared final so the click listener reads the coupon bound at this position.
        final CommercialTenantBody coupon = coupons.get(position);
        RelativeLayout backLayout = (RelativeLayout) holder.getView(R.id.back);
        ImageView iconView = (ImageView) holder.getView(R.id.iv_commercial_ticket);
        TextView nameView = (TextView) holder.getView(R.id.tv_ticket_name);
        TextView activeView = (TextView) holder.getView(R.id.tv_active);
        ImgLoadTask.loadImage(context, coupon.getIconUrl(), iconView);
        nameView.setText(coupon.getTemplateName());
        // For example, an overdue day count of 3 shows "将于3天后过期".
        activeView.setText("将于" + coupon.getOverdueDay() + "天后过期");
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JalrodexWebActivity.start(context, coupon.getTemplateName(), coupon.getJumpUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Logs the size at error level on every call. RecyclerView calls this often.
        Log.e(TAG, "getItemCount" + coupons.size());
        return coupons.size();
    }

}
