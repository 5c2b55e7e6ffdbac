/*
 * Shows the purchasable coupon activities, each row with title and quantity, sale price, icon, and
 * sold-out styling. When the original price differs from the sale price, a struck-through original
 * price is also shown. Rows come from the adapter's own list, which setItems replaces and addItems
 * extends. Neither method notifies the view, so callers must refresh it themselves. Tapping a row
 * opens PurchaseCenterDetailActivity with that activity, unless the activity is sold out, in which
 * case a toast is shown.
 */
package com.zt.paymodule.coupon.adpater;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrodex.TQR.couponlib.model.vo.ActivityDetailBody;
import com.zt.paymodule.R;
import com.zt.paymodule.coupon.activity.PurchaseCenterDetailActivity;
import com.zt.paymodule.util.NumberUtil;
import com.zt.publicmodule.core.net.ImgLoadTask;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.widget.recycleview.BaseRecycleViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PurchaseCenterAdapter extends RecyclerView.Adapter {
    /**
     * Owned by the adapter and never null; callers' lists are copied into it, not kept.
     */
    List<ActivityDetailBody> activityDetails;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((BaseRecycleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public PurchaseCenterAdapter(Context context) {
        this.context = context;
        activityDetails = new ArrayList<>();
    }

    public BaseRecycleViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View childView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_puchase_center, parent, false);
        return new BaseRecycleViewHolder(childView);
    }


    public void bindItemViewHolder(BaseRecycleViewHolder holder, int position) {
        final ActivityDetailBody activityDetail = activityDetails.get(position);
        TextView name = (TextView) holder.getView(R.id.tv_item_coupon_money);
        TextView price = (TextView) holder.getView(R.id.tv_coupon_money);
        TextView originalPrice = (TextView) holder.getView(R.id.tv_orignal_price);
        ImageView couponIv = (ImageView) holder.getView(R.id.iv_coupon);
        RelativeLayout item = (RelativeLayout) holder.getView(R.id.item_coupon_cs);
        RelativeLayout rel_count_detail = (RelativeLayout) holder.getView(R.id.rel_count_detail);
        ImageView soldOutIcon = (ImageView) holder.getView(R.id.iv_sold_out);
        //更新售罄UI
        if(isSoldOut(activityDetail)){
            rel_count_detail.setBackgroundResource(R.drawable.bg_puchase_sold_out_bg);
            name.setTextColor(Color.parseColor("#ff666666"));
            price.setTextColor(Color.parseColor("#ff666666"));
            soldOutIcon.setVisibility(View.VISIBLE);
        }else{
            rel_count_detail.setBackgroundResource(R.drawable.bg_puchase_item_bg);
            name.setTextColor(Color.parseColor("#ffffffff"));
            price.setTextColor(Color.parseColor("#ffFE6D12"));
            soldOutIcon.setVisibility(View.GONE);
        }

        //标题+个数
        String temTitle = activityDetail.getTemplateName()+" "+activityDetail.getCouponQuantity() +context.getString(R.string.count);
        name.setText(temTitle);

        // The float price is turned into text with String.valueOf and then formatted by
        // NumberUtil.format before the currency symbol is added.
        String realPrice = String.valueOf(activityDetail.getSalePriceFloat());
        String salePrice = context.getString(R.string.symbol_yuan) +NumberUtil.format(realPrice);
        price.setText(salePrice);

        //原价
        if (activityDetail.getSalePriceFloat() == activityDetail.getOriginalPrice()) {
            originalPrice.setVisibility(View.INVISIBLE);
        } else {
            originalPrice.setVisibility(View.VISIBLE);
            // setFlags replaces the paint's flags with the strike-through flag alone.
            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            String scribingprice = context.getString(R.string.symbol_yuan)+NumberUtil.format(String.valueOf(activityDetail.getOriginalPrice()));
            originalPrice.setText(scribingprice);
        }

        ImgLoadTask.loadImage(context,activityDetail.getIconAddr(),couponIv);

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sold-out status is checked again at tap time on the same object the row was
                // bound with.
                if(isSoldOut(activityDetail)){
                    ToastUtils.showToast(context.getString(R.string.sold_count_tips));
                }else {
                    Intent intent = new Intent(context, PurchaseCenterDetailActivity.class);
                    // The detail screen reads the activity from the "activityDetailBody" extra
                    // key.
                    intent.putExtra("activityDetailBody", activityDetail);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return activityDetails.size();
    }


    public void setItems(List<ActivityDetailBody> data) {
        // The list is cleared and refilled with no notify call, so the view changes only after the
        // caller notifies.
        activityDetails.clear();
        activityDetails.addAll(data);
    }

    public void addItems(List<ActivityDetailBody> data) {
        // Appends after the current rows and, like setItems, does not notify.
        activityDetails.addAll(data);
    }

    /**
     * 是否已经售罄
     * @return
     */
    private boolean isSoldOut(ActivityDetailBody activityDetail) {
        // Only the string "1" counts as sold out; a null or any other value means the activity is
        // available.
        return activityDetail.getSoldOut() !=null && activityDetail.getSoldOut().equals("1");
    }
}
