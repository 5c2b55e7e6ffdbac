/*
 * Lists payment channels as single-choice rows, each with an icon, a label and a radio button.
 * selectedIndex starts at 0, so the first row is checked before any tap. Tapping a row stores its
 * position and rebinds every row, so only that row's radio stays checked. The caller reads the
 * choice with getSelectedIndex and looks it up in the same list it passed to the constructor.
 */
package com.zt.paymodule.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belrifen.lib.model.body.PayWayBody;
import com.zt.paymodule.R;

import java.util.List;

public class BelriFenPayAgainWayAdapter extends RecyclerView.Adapter {
    private static final String TAG = BelriFenPayAgainWayAdapter.class.getSimpleName();
    /**
     * Position of the chosen row in payWays, not a channel id.
     */
    private int selectedIndex = 0;
    private List<PayWayBody> payWays;


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Keeps the caller's list by reference. Changes to it need a notify call before they show.
     */
    public BelriFenPayAgainWayAdapter(List<PayWayBody> payWays) {
        this.payWays = payWays;
    }

    @NonNull
    public ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_way, parent, false);
        return new ViewHolder(view);
    }

    public void bindHolder(@NonNull ViewHolder holder, final int position) {
        // Maps the channel id string to an icon and a label for ids "6", "1" and "2". Any other id
        // gets a label saying the method is not yet available, and no icon is set. A null id
        // throws NullPointerException in the switch.
        switch (payWays.get(position).getChannelId()) {
            case "6":
                holder.payWayIcon.setImageResource(R.drawable.channelid_4);
                holder.payWayName.setText("招商银行");
                break;
            case "1":
                holder.payWayIcon.setImageResource(R.drawable.channelid_1);
                holder.payWayName.setText("支付宝");
                break;
            case "2":
                holder.payWayIcon.setImageResource(R.drawable.channelid_2);
                holder.payWayName.setText("微信");
                break;
            default:
                holder.payWayName.setText("其他方式（暂不可用）");
                break;
        }
        // Checks the radio only for the stored selection, so rebinding clears the radio on every
        // other row.
        holder.selectRadio.setChecked(position == selectedIndex);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured when this row was bound. notifyDataSetChanged then
                // rebinds all rows so the previous choice is unchecked.
                selectedIndex = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return payWays.size();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Finds the icon, label and radio once per inflated row. rootView is the whole row, so a tap
     * anywhere on it selects the row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView payWayIcon;
        TextView payWayName;
        RadioButton selectRadio;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            payWayIcon = itemView.findViewById(R.id.iv_pay_way_icon);
            payWayName = itemView.findViewById(R.id.tv_pay_way);
            selectRadio = itemView.findViewById(R.id.rb_select);
        }
    }

}
