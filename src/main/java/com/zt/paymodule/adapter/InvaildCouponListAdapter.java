/*
 * Shows coupons that can no longer be used, as either a list of bus coupons or a list of merchant
 * coupons, chosen once by the type passed to the constructor. getItemCount and getItemViewType
 * both read that type, so every row gets the same view type and the count comes from the matching
 * list. createItemViewHolder inflates the layout for that view type, and bindViewHolder fills it
 * from the list at the same index, adding the expired background and a corner status label. Bus
 * rows open the coupon detail screen on tap; merchant rows get no click listener.
 */
package com.zt.paymodule.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draverex.CornerLabel;
import com.jalrodex.TQR.couponlib.model.vo.CommercialTenantBody;
import com.jalrodex.TQR.couponlib.model.vo.CouponCommonBody;
import com.zt.paymodule.R;
import com.zt.paymodule.activity.JalrodexCouponDetaiActivity;
import com.zt.publicmodule.core.widget.recycleview.BaseRecycleViewHolder;

import java.util.List;

public class InvaildCouponListAdapter extends RecyclerView.Adapter {
    /**
     * Used as the context for starting the detail screen when a bus coupon row is tapped.
     */
    private Activity activity;
    /**
     * 1 makes couponList the data source and 2 makes tenantList the source; any other value gives
     * an empty list. The same value is also returned as the view type of every row.
     */
    private int type;
    /**
     * Read only when type is 1, just as tenantList is read only when type is 2.
     */
    private List<CouponCommonBody> couponList;
    private List<CommercialTenantBody> tenantList;
    public static final String TAG = InvaildCouponListAdapter.class.getSimpleName();
    /**
     * 公交优惠券
     */
    private int takeBusType = 1;
    /**
     * 商业优惠券
     */
    private int commercialType = 2;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseRecycleViewHolder) holder, position);
    }
    public InvaildCouponListAdapter(Activity activity, int type, List<CouponCommonBody> couponList, List<CommercialTenantBody> tenantList){
        this.activity = activity;
        this.type = type;
        this.couponList = couponList;
        this.tenantList = tenantList;
    }

    /**
     * Picks the layout from viewType. An unknown type falls back to the bus layout, but
     * bindViewHolder then sets nothing on it.
     */
    public BaseRecycleViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == takeBusType) {
            // attachToRoot is false so that RecyclerView adds the view itself, while the parent
            // still supplies the layout params.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_pack_take_bus_ticket, parent,false);
        } else if (viewType == commercialType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_pack_commercial_ticket, parent,false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_pack_take_bus_ticket, parent,false);
        }
            return new BaseRecycleViewHolder(view);
    }

    /**
     * Reads the view type again for the position, which is always the adapter's type, and fills
     * that kind of row from the list at the same index.
     */
    public void bindViewHolder(BaseRecycleViewHolder holder, final int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == takeBusType) {
            ImageView iconImage = holder.getView(R.id.iv_ticket);
            TextView moneyText = holder.getView(R.id.tv_ticket_money);
            TextView remainText = holder.getView(R.id.tv_remain);
            TextView couponName = holder.getView(R.id.tv_ticket_name);
            TextView activeDateText = holder.getView(R.id.tv_active_date);
            CornerLabel tvIsFree = holder.getView(R.id.corner_label);
            RelativeLayout back = holder.getView(R.id.back);

            // Both branches set the expired background and white text, so used and expired coupons
            // differ only in the corner label.
            holder.getView(R.id.back).setBackgroundResource(R.drawable.bg_invaild_coupon);
            iconImage.setImageResource(R.drawable.invaild_common_coupon);
            moneyText.setTextColor(Color.parseColor("#FFFFFF"));
            activeDateText.setTextColor(Color.parseColor("#FFFFFF"));
            // An alwaysUseFlag of "1" shows the permanently-valid text. Any other value, including
            // null, shows "valid until" followed by the overdue time.
            if("1".equals(couponList.get(position).getAlwaysUseFlag())){
                activeDateText.setText("永久有效");
            } else {
                activeDateText.setText("有效期至" + couponList.get(position).getOverdueTime());
            }

            // The large text shows the remaining coupon count, not an amount, which matches the
            // remaining-count caption set below.
            moneyText.setText(String.valueOf(couponList.get(position).getCouponCount()));
            remainText.setTextColor(Color.parseColor("#FFFFFF"));
            remainText.setText("剩余张数");
            couponName.setTextColor(Color.parseColor("#FFFFFF"));
            couponName.setText(couponList.get(position).getTemplateName());
            tvIsFree.setVisibility(View.VISIBLE);
            // A flag of "1" labels the coupon as used; any other flag labels it as expired.
            if(couponList.get(position).getFlag().equals("1")){
                tvIsFree.setLabelText("已使用");
            }else{
                tvIsFree.setLabelText("已失效");
            }
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail screen gets 11 as its third argument when no coupons remain and 0
                    // otherwise. The row is looked up again at the index captured at bind time.
                    if(couponList.get(position).getCouponCount()==0){
                        JalrodexCouponDetaiActivity.start(activity, couponList.get(position).getGroupCouponId(), 11);
                    }else{
                        JalrodexCouponDetaiActivity.start(activity, couponList.get(position).getGroupCouponId(), 0);
                    }
                }
            });
        } else if (itemViewType == commercialType) {
            // Merchant rows read tenantList at the same index and show the template name, end date
            // and status. The merchant name view is recoloured here but is given no text.
            TextView commercialName = holder.getView(R.id.tv_commercial_name);
            TextView couponName = holder.getView(R.id.tv_ticket_name);
            TextView activeText = holder.getView(R.id.tv_active);
            CornerLabel tvIsFree = holder.getView(R.id.corner_label);

            holder.getView(R.id.back).setBackgroundResource(R.drawable.bg_invaild_coupon);
            commercialName.setTextColor(Color.parseColor("#FFFFFF"));
            couponName.setTextColor(Color.parseColor("#FFFFFF"));
            couponName.setText(tenantList.get(position).getTemplateName());
            activeText.setTextColor(Color.parseColor("#FFFFFF"));
            // Unlike bus coupons, there is no permanent case: the over time is always appended to
            // the valid-until prefix.
            activeText.setText("有效期至" + tenantList.get(position).getOverTime());
            tvIsFree.setVisibility(View.VISIBLE);
            if(tenantList.get(position).getFlag().equals("1")){
                tvIsFree.setLabelText("已使用");
            }else{
                tvIsFree.setLabelText("已失效");
            }
        }
    }

    @Override
    public int getItemCount() {
        // For example, type 2 with three tenants gives 3 rows, whatever couponList holds.
        if (type == 1) {
            return couponList.size();
        } else if (type == 2) {
            return tenantList.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return type;
    }
}
