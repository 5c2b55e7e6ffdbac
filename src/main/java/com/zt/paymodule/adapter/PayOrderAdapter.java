/*
 * Channel ids live in the list the caller passes in, so moves made here also reorder the caller's
 * list. The constructor attaches an ItemTouchHelper that allows up and down drags with swiping
 * turned off. Each onMove step moves one item. clearView runs when the gesture ends and reports a
 * drop only if something moved. Rows show the channel drawable from CommonUtils and a one-based
 * rank with a name.
 */
package com.zt.paymodule.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zt.paymodule.R;
import com.zt.paymodule.model.OnOrderDropInterface;
import com.zt.paymodule.util.CommonUtils;

import java.util.List;

/**
 * Deduction channels in charging order. A row is dragged (long press) to a new place; the shared
 * id list is reordered in place and the listener is told when the row is dropped.
 */
public class PayOrderAdapter extends RecyclerView.Adapter<PayOrderAdapter.OrderHolder> {

    /**
     * Not copied: order changes are visible through the caller's reference.
     */
    private final List<Integer> channelIds;
    private OnOrderDropInterface dropListener;

    public PayOrderAdapter(RecyclerView recyclerView, List<Integer> channelIds) {
        this.channelIds = channelIds;
        // Swipe flags of 0 disable swiping, so onSwiped has nothing to do.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            // Set by any move in the current drag, so clearView can skip drags that changed
            // nothing.
            private boolean moved = false;

            @Override
            public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                // Called for each position the row passes while dragging; e.g. dragging row 0 to 2
                // can arrive as 0 to 1, then 1 to 2.
                moveItem(from.getAdapterPosition(), to.getAdapterPosition());
                moved = true;
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void clearView(RecyclerView rv, RecyclerView.ViewHolder viewHolder) {
                super.clearView(rv, viewHolder);
                // Reset before notifying so the next gesture starts clean.
                if (moved) {
                    moved = false;
                    if (dropListener != null) {
                        dropListener.onDrop();
                    }
                }
            }
        }).attachToRecyclerView(recyclerView);
    }

    public void setOnOrderDropListener(OnOrderDropInterface listener) {
        this.dropListener = listener;
    }

    void moveItem(int from, int to) {
        // Removes, then inserts at the target index, which works in both directions; e.g. [1,2,3]
        // moved from 0 to 2 gives [2,3,1].
        channelIds.add(to, channelIds.remove(from));
        notifyItemMoved(from, to);
    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_order, parent, false));
    }

    @Override
    public void onBindViewHolder(OrderHolder holder, int position) {
        Integer channelId = channelIds.get(position);
        holder.icon.setImageDrawable(CommonUtils.getChannelDrawable(holder.itemView.getContext(), String.valueOf(channelId)));
        // Rank is position plus one, e.g. the top row reads "1. " before its name.
        holder.name.setText((position + 1) + ". " + channelName(channelId));
    }

    static String channelName(int channelId) {
        switch (channelId) {
            case 1:
                return "支付宝";
            case 2:
                return "微信";
            case 3:
                return "银联";
            case 4:
                return "招商银行";
            case 5:
                return "建设银行";
            default:
                // Unknown ids fall back to a generic label with the id appended.
                return "渠道" + channelId;
        }
    }

    @Override
    public int getItemCount() {
        return channelIds.size();
    }

    static class OrderHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        OrderHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_pay_order_icon);
            name = (TextView) itemView.findViewById(R.id.tv_pay_order_name);
        }
    }
}
