/*
 * Lists payment channels for paying a bus ride again, inside a dialog that the caller owns. Each
 * row shows the channel name and an icon loaded from its URL, with a per-channel drawable as the
 * fallback, and hides the selection radio button. Tapping a row closes the dialog and passes that
 * channel's id to the hosting ride-detail activity so it can retry the payment.
 */
package com.zt.paymodule.adapter;

import android.app.Dialog;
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
import com.zt.paymodule.activity.TakeBusRecordDetailActivity;
import com.zt.paymodule.util.CommonUtils;
import com.zt.publicmodule.core.net.ImgLoadTask;
import com.zt.publicmodule.core.widget.recycleview.BaseRecycleViewHolder;

import java.util.List;

public class PayAgainWayAdapter extends RecyclerView.Adapter {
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
     * Dismissed on every row tap, before the retry call is made.
     */
    Dialog dialog;
    /**
     * context must be a TakeBusRecordDetailActivity, because the click handler casts it in order
     * to call againPay.
     */
    public PayAgainWayAdapter(Context context, List<PayWayBody> payWays, Dialog dialog) {
        this.context = context;
        this.payWays = payWays;
        this.dialog = dialog;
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
        // A null entry is skipped, so its row gets no text, icon or click handler set here.
        if (info != null) {
            tvName.setText(info.getChannelName());
            Drawable defaultDrawable = CommonUtils.getChannelDrawable(context, info.getChannelId());
            ImgLoadTask.loadImage(context, info.getPayIconUrl(), imgIcon, defaultDrawable);
            // The radio button is hidden because a tap acts at once instead of marking a choice.
            rbSelect.setVisibility(View.GONE);
            // The channel is read from the list again at the bind-time index when the tap happens,
            // and that id is what gets passed to againPay.
            holder.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //重新支付
                    dialog.dismiss();
                    ((TakeBusRecordDetailActivity)context).againPay(payWays.get(position).getChannelId());
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        return payWays.size();
    }
}
