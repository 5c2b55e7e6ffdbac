/*
 * Lists payment channels for setting up password-free payment and marks each one as opened or not,
 * based on its agentFlg. Tapping a row calls back into the hosting PayWithNoPassActivity. An
 * opened channel ("1") goes to handleOpenedChannel, and an unopened one ("0") goes to
 * startWithhold, after an Alipay install check when the channel id is "1". Icons load from the
 * channel's URL, with a per-channel drawable as the fallback.
 */
package com.zt.paymodule.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.TQR.accountcodelib.model.body.ChannelInfoBody;
import com.zt.paymodule.R;
import com.zt.paymodule.activity.PayWithNoPassActivity;
import com.zt.paymodule.util.CommonUtils;
import com.zt.publicmodule.core.net.ImgLoadTask;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.widget.recycleview.BaseRecycleViewHolder;

import java.util.List;

public class PayWhitoutPassAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ChannelInfoBody> channels;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseRecycleViewHolder) holder, position);
    }

    /**
     * context must be a PayWithNoPassActivity, since the click handler casts it to call back.
     */
    public PayWhitoutPassAdapter(Context context, List<ChannelInfoBody> channels) {
        this.context = context;
        this.channels = channels;
    }

    public BaseRecycleViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_without_pass, null);
        return new BaseRecycleViewHolder(itemView);
    }

    public void bindViewHolder(BaseRecycleViewHolder holder, final int position) {
        ImageView imgIcon = (ImageView) holder.getView(R.id.iv_pay_way_icon);
        TextView tvName = (TextView) holder.getView(R.id.tv_pay_way);
        TextView tvOpen = (TextView) holder.getView(R.id.tv_open);

        final ChannelInfoBody info = channels.get(position);
        if (info != null) {
            // Only "1" shows as opened (with gray text). Any other flag, including null, shows as
            // not opened.
            if ("1".equals(channels.get(position).getAgentFlg())) {
                tvOpen.setText("已开通");
                tvOpen.setTextColor(context.getResources().getColor(R.color.gray));
            }else{
                tvOpen.setText("未开通");
            }
            Drawable defaultDrawable = CommonUtils.getChannelDrawable(context, info.getChannelId());
            ImgLoadTask.loadImage(context, info.getPayIconUrl(), imgIcon, defaultDrawable);
            tvName.setText(info.getChannelName());
            holder.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the channel again from the list at the bind-time index, so the flag
                    // checked is the one current at tap time.
                    ChannelInfoBody channelInfoBody = channels.get(position);
                    //已开通
                    if ("1".equals(channelInfoBody.getAgentFlg())) {
                        ((PayWithNoPassActivity) context).handleOpenedChannel(channelInfoBody.getChannelId());
                    }else{
                        // Channel id "1" is the only one checked for an installed Alipay app. If
                        // it is missing, a toast is shown and the return skips startWithhold.
                        if ("1".equals(channelInfoBody.getChannelId())) {
                            if (!CommonUtils.isAlipayInstalled(context)) {
                                ToastUtils.showToast("未安装支付宝，请先安装支付宝");
                                return;
                            }
                        }else if ("2".equals(channelInfoBody.getChannelId())) {
                        }else if ("3".equals(channelInfoBody.getChannelId())) {
                        }
                    }
                    // Reached for an opened channel as well as for an unopened one that passed the
                    // install check, but only "0" starts withholding. A flag that is neither "1"
                    // nor "0" shows as not opened, yet a tap calls neither activity method.
                    if ("0".equals(channelInfoBody.getAgentFlg())) {
                        ((PayWithNoPassActivity) context).startWithhold(channelInfoBody.getChannelId(),channelInfoBody.getChannelName());
                    }
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        return channels.size();
    }

}
