/*
 * Lists payment channels as single-choice rows, each with a name, an optional sale note, an icon
 * and a selection mark. The selection flag lives on the SalePriceBody items, so the adapter and
 * its caller share that state through the same list. The constructor preselects the first channel.
 * A tap clears every flag, marks the tapped item, reports its channel id, sale price and name to
 * the listener, and redraws all rows.
 */
package com.zt.paymodule.coupon.adpater;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.TQR.couponlib.model.vo.SalePriceBody;
import com.zt.paymodule.R;
import com.zt.paymodule.util.CommonUtils;
import com.zt.publicmodule.core.net.ImgLoadTask;
import com.zt.publicmodule.core.widget.recycleview.BaseRecycleViewHolder;

import java.util.List;

public class PayChannelAdapter extends RecyclerView.Adapter {


    /**
     * Optional; when null, taps still move the selection but nobody is told.
     */
    private ChannelIdChangeListener channelChangeListener;
    private Context context;
    /**
     * Held by reference, so the selection flags set here are seen by whoever else holds the list.
     */
    private List<SalePriceBody> salePrices;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on every holder coming from createItemViewHolder.
        bindItemViewHolder((BaseRecycleViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public interface ChannelIdChangeListener{

        void onChange(String payChannelId, String salePrice, String payChannelName);
    }


    public void setChannelChangeListener(ChannelIdChangeListener channelChangeListener) {
        this.channelChangeListener = channelChangeListener;
    }

    public PayChannelAdapter(Context context, List<SalePriceBody> salePrices) {
        this.context = context;
        this.salePrices=salePrices;
        if(null != salePrices && salePrices.size()>0){
            // The first channel starts selected, but the listener is not called for this default
            // choice.
            salePrices.get(0).setSelected(true);
        }
    }

    public BaseRecycleViewHolder createItemViewHolder(ViewGroup parent,  int viewType) {
        View childView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pay_channel, parent, false);
        return new BaseRecycleViewHolder(childView);
    }


    public void bindItemViewHolder(BaseRecycleViewHolder holder, int position) {
        final SalePriceBody salePrice = salePrices.get(position);
        ImageView channelIcon=(ImageView)holder.getView(R.id.channel_icon);
        TextView channelName = (TextView)holder.getView(R.id.channel_name);
        ImageView selectIcon = (ImageView)holder.getView(R.id.iv_channel_select);
        TextView saleDesc = (TextView)holder.getView(R.id.tv_sale_desc);

        channelName.setText(salePrice.getPayChannelName());
        // Both the selected state and the image are set on each bind, because recycled rows keep
        // earlier values.
        selectIcon.setSelected(salePrice.isSelected());
        if(salePrice.isSelected()){
            selectIcon.setImageResource(R.drawable.buy_selected);
        }else{
            selectIcon.setImageResource(R.drawable.buy_unselect);
        }
        if(TextUtils.isEmpty(salePrice.getSaleDesc())){
            // INVISIBLE keeps the row's layout space when there is no note, unlike GONE.
            saleDesc.setVisibility(View.INVISIBLE);
        }else {
            saleDesc.setVisibility(View.VISIBLE);
            saleDesc.setText(salePrice.getSaleDesc());
        }
        String defaultDres = salePrice.getPayChannelId();
        // The local drawable chosen by channel id is passed as the placeholder for the icon loaded
        // from the URL.
        Drawable placeholderImage = CommonUtils.getChannelDrawable(context, defaultDres);

        //渠道小图标
        ImgLoadTask.loadImageWithPlaceholder(context, salePrice.getPayIconUrl(),channelIcon,placeholderImage);
        holder.getView(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every item before marking one leaves exactly one channel selected.
                for(SalePriceBody salePriceBody:salePrices){
                    salePriceBody.setSelected(false);
                }
                salePrice.setSelected(true);
                if(channelChangeListener!=null){
                    channelChangeListener.onChange(salePrice.getPayChannelId(),salePrice.getSalePrice(),salePrice.getPayChannelName());
                }
                // A full redraw is used because the previously selected row's position is not
                // tracked.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return salePrices!=null?salePrices.size():0;
    }
}
