/*
 * Lists payment channels as a single-choice list. Each row shows the channel name and an icon
 * loaded from its URL, with a per-channel drawable as the fallback. Its radio button mirrors the
 * selected flag stored on the PayWayBody itself. A tap clears the flag on every entry, sets it on
 * the tapped one and rebinds all rows, so the caller can find the choice by scanning the list it
 * passed in.
 */
package com.zt.paymodule.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalrodex.TQR.accountcodelib.model.body.PayWayBody;
import com.zt.paymodule.R;
import com.zt.paymodule.util.CommonUtils;
import com.zt.publicmodule.core.net.ImgLoadTask;
import com.zt.publicmodule.core.widget.recycleview.BaseRecycleViewHolder;

import java.util.List;

public class PayWayAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<PayWayBody> payWays;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseRecycleViewHolder) holder, position);
    }

    /**
     * The list reference is kept as given, and the click handler writes the selection into its
     * items.
     */
    public PayWayAdapter(Context context, List<PayWayBody> payWays) {
        this.context = context;
        this.payWays = payWays;
    }

    public BaseRecycleViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_way, null);
        return new BaseRecycleViewHolder(itemView);
    }

    public void bindViewHolder(BaseRecycleViewHolder holder, final int position) {
        ImageView imgIcon = holder.getView(R.id.iv_pay_way_icon);
        TextView tvName = holder.getView(R.id.tv_pay_way);
        RadioButton rbSelect = holder.getView(R.id.rb_select);

        final PayWayBody info = payWays.get(position);
        if (info != null) {
            tvName.setText(info.getChannelName());
            Drawable defaultDrawable = CommonUtils.getChannelDrawable(context, info.getChannelId());
            ImgLoadTask.loadImage(context, info.getPayIconUrl(), imgIcon, defaultDrawable);
            // The checked state is set from the model on every bind, so a recycled row shows the
            // state of its current item.
            rbSelect.setChecked(info.isSelected());
            holder.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing every flag first keeps at most one channel selected. For example,
                    // tapping row 2 after row 0 leaves only row 2 flagged.
                    for (PayWayBody payWayBody : payWays) {
                        payWayBody.setSelected(false);
                    }
                    payWays.get(position).setSelected(true);
                    // A full refresh is needed because the row that was checked before, wherever
                    // it is, must redraw as unchecked.
                    notifyDataSetChanged();
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        return payWays.size();
    }
}
