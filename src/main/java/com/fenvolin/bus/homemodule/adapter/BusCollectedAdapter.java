/*
 * Shows the user's collected bus lines as list rows: a line label, direction text, current stop, a
 * stop-count status and a reminder clock icon. Callers change the list returned by
 * getCollectedLines in place and then refresh the host view, because the adapter keeps no other
 * copy. Each row caches its child views in a ViewHolder stored in the view tag. Tapping a row's
 * clock icon passes that row's line and the icon view to the listener given to the constructor.
 */
package com.fenvolin.bus.homemodule.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.bus.homemodule.R;
import com.zt.publicmodule.core.model.BusLineCollected;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class BusCollectedAdapter extends BaseAdapter {


    private Context context;
    private BusCollectedAdapter.GroupImageOnClickListener clickListener;
    /**
     * Owned by the adapter but exposed for mutation through getCollectedLines; getCount and
     * getView read it directly, so edits show on the next redraw.
     */
    private List<BusLineCollected> collectedLines = new ArrayList();
    private LayoutInflater inflater;

    public BusCollectedAdapter(Context context, BusCollectedAdapter.GroupImageOnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        // The context must be an Activity, or this cast throws ClassCastException.
        this.inflater = ( (Activity) this.context).getLayoutInflater();
    }


    public List<BusLineCollected> getCollectedLines() {
        return collectedLines;
    }


    @Override
    public int getCount() {
        return collectedLines.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows are not served through getItem; row data is reached through getCollectedLines
        // instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // The position must be a valid index into collectedLines, or get throws
        // IndexOutOfBoundsException.
        BusLineCollected collected = collectedLines.get(i);
        if (view == null) {
            // Child views are looked up only for a newly inflated row; recycled rows reuse the
            // holder saved in the tag.
            view = inflater.inflate(R.layout.adapter_bus_favorite, null);
            holder = new ViewHolder();
            holder.lineNameText = view.findViewById(R.id.collect_line_name);
            holder.endStopNameText = view.findViewById(R.id.collect_end_stop_name);
            holder.currentStopNameText = view.findViewById(R.id.collect_stop_name);
            holder.clockImage = view.findViewById(R.id.collect_clock_image);
            holder.stopCountsText = view.findViewById(R.id.collect_stop_counts);
            holder.secondSignalImage = view.findViewById(R.id.secondSignal);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ((AnimationDrawable) holder.secondSignalImage.getDrawable()).start();
        // The click listener is rebound on every bind so a recycled row's clock reports the line
        // it shows now.
        holder.bindImageClick(collected);
        if(! TextUtils.isEmpty(collected.getPhone())) {
            // An empty phone value clears the line name, so a recycled row does not keep the text
            // from whatever item it showed before.
            holder.lineNameText.setText(collected.getPhone());
        } else {
            holder.lineNameText.setText("");
        }
        if (!TextUtils.isEmpty(collected.getEndStopName())) {
            // The direction text is cleared when the end stop name is empty, so a recycled row
            // does not keep stale direction text.
            holder.endStopNameText.setText("往" + collected.getEndStopName() + "方向");
        } else {
            holder.endStopNameText.setText("");
        }
        holder.currentStopNameText.setText(collected.getCurrentStopName());
        // getStopNum is compared as a string, so a null value throws here. Each sentinel value
        // gets a fixed label; the three tested first also set an explicit text color. A plain
        // count such as "5" becomes " 5" plus the stop suffix inside a dark font tag.
        if (collected.getStopNum().equals("-2")) {
            holder.stopCountsText.setText("未发车");
            holder.stopCountsText.setTextColor(Color.parseColor("#333333"));
        } else if (collected.getStopNum().equals("-4")) {
            holder.stopCountsText.setText("加载中");
            holder.stopCountsText.setTextColor(Color.parseColor("#333333"));
        } else if (collected.getStopNum().equals("-3")) {
            holder.stopCountsText.setText("无数据");
            holder.stopCountsText.setTextColor(Color.parseColor("#999999"));
        } else if (collected.getStopNum().equals("-1")) {
            holder.stopCountsText.setText(Html.fromHtml("<font color=#FF871D>将至</font>"));
        } else if (collected.getStopNum().equals("0")) {
            holder.stopCountsText.setText(Html.fromHtml("<font color=#FF871D>已到</font>"));
        } else {
            holder.stopCountsText.setText(Html.fromHtml("<font color=#333333> " + collected.getStopNum() + "站</font>"));
        }
        // Both icon states are set explicitly so a recycled row never keeps the previous line's
        // reminder icon.
        if (collected.isOpenService()) {
            holder.clockImage.setImageResource(R.drawable.remind_on);
        } else {
            holder.clockImage.setImageResource(R.drawable.remind_off);
        }
        return view;
    }


    protected class ViewHolder {
        private TextView lineNameText;
        private TextView endStopNameText;
        private TextView currentStopNameText;
        private ImageView clockImage;
        private TextView stopCountsText;
        AppCompatImageView secondSignalImage;

        /**
         * Captures the line for this bind, so the click callback passes the item the row showed
         * when the listener was last set.
         */
        public void bindImageClick(BusLineCollected line) {
            clockImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener, taps on the clock do nothing.
                    if (clickListener != null) {
                        clickListener.onImageListener(line, clockImage);
                    }
                }
            });
        }
    }

    /**
     * Of these callbacks, this adapter only invokes onImageListener, from the clock click.
     */
    public interface GroupImageOnClickListener {
        void onDelOnClickListener(BusLineCollected line);

        void onSetOnClickListener(BusLineCollected line);

        void onImageListener(BusLineCollected line, ImageView clockImage);

    }

}
