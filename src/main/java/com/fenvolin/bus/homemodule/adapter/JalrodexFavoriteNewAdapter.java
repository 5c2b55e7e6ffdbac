/*
 * Fills each favorite-layout row with one collected bus line, on a base adapter that also creates
 * rows of other view types. Each row shows the line name, the direction, the current stop, an
 * arrival status and a reminder icon. onCreateViewHolder makes the adapter the click and
 * long-click listener only for holders of view type 12. bindFavorite stores the row's position as
 * the view tag, and onClick and onLongClick read it back for the item listeners. Taps on the clock
 * icon call the group listener's onImageListener with the bound line and the icon view.
 */
package com.fenvolin.bus.homemodule.adapter;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.bus.homemodule.R;
import com.zt.publicmodule.core.model.BusLineCollected;
import com.zt.publicmodule.core.widget.recycleview.BaseRecycleViewAdapter;
import com.zt.publicmodule.core.widget.recycleview.BaseRecycleViewHolder;
import com.zt.publicmodule.core.widget.recycleview.BaseRecycleViewWithFooterAdapter;

public class JalrodexFavoriteNewAdapter extends BaseRecycleViewWithFooterAdapter<BusLineCollected>  implements View.OnClickListener,View.OnLongClickListener{


    /**
     * Receives clock icon taps; when null, those taps are dropped.
     */
    private GroupImageOnClickListener groupImageListener;

    /**
     * Gets row taps with the position taken from the row's tag; when null, taps do nothing.
     */
    private BaseRecycleViewAdapter.RecyclerViewOnItemClickListener itemClickListener;

    /**
     * Gets long presses; when null, onLongClick returns false.
     */
    private BaseRecycleViewAdapter.RecyclerViewOnItemLongClickListener itemLongClickListener;


    @Override
    public void convert(BaseRecycleViewHolder holder, BusLineCollected o, int position) {
        bindFavorite(holder, (BusLineCollected) o, position);
    }

    public JalrodexFavoriteNewAdapter(GroupImageOnClickListener groupImageOnClickListener, BaseRecycleViewAdapter.RecyclerViewOnItemClickListener itemClickListener, BaseRecycleViewAdapter.RecyclerViewOnItemLongClickListener itemLongClickListener) {
        this.groupImageListener = groupImageOnClickListener;
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    public BaseRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The base class inflates the holder for every view type. Row listeners are added only to
        // view type 12, so holders of other types get no click or long-click handling from this
        // adapter.
        BaseRecycleViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);

        if(viewType==12){

            viewHolder.convertView.setOnClickListener(this);
            viewHolder.convertView.setOnLongClickListener(this);

        }
        return viewHolder;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.adapter_bus_favorite;
    }

    public void bindFavorite(BaseRecycleViewHolder holder, final BusLineCollected busLine, int position){

        TextView collectLineName = (TextView) holder.getView(R.id.collect_line_name);
        TextView collectEndStopName = (TextView)holder.getView(R.id.collect_end_stop_name);
        TextView collectStopName  = (TextView)holder.getView(R.id.collect_stop_name);
        final ImageView collectClockImage = (ImageView)holder.getView(R.id.collect_clock_image);
        TextView collectStopCounts  = (TextView)holder.getView(R.id.collect_stop_counts);
        // The drawable is cast to AnimationDrawable and restarted on every bind, so secondSignal
        // in the layout must hold an animation drawable.
        AppCompatImageView secondSignal=(AppCompatImageView)holder.getView(R.id.secondSignal);
        ((AnimationDrawable)secondSignal.getDrawable()).start();
        // A fresh listener is set on each bind so that it refers to the line now shown in this
        // recycled row.
        collectClockImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(groupImageListener!=null){
                    groupImageListener.onImageListener(busLine,collectClockImage);
                }
            }
        });

        // Empty values clear the text, so a recycled row does not keep the old one.
        if(!TextUtils.isEmpty(busLine.getPhone())){
            collectLineName.setText(busLine.getPhone());
        }else{
            collectLineName.setText("");
        }
        if(!TextUtils.isEmpty(busLine.getEndStopName())){
            collectEndStopName.setText("往"+busLine.getEndStopName()+"方向");
        }else{
            collectEndStopName.setText("");
        }
        collectStopName.setText(busLine.getCurrentStopName());
        // stopNum is compared as text and must not be null. -2 and -3 set plain text with a fixed
        // color. -4 leaves the view untouched. -1 and 0 show the "arriving" and "arrived" labels
        // in an orange font span. Other values are shown as a number of stops.
        if(busLine.getStopNum().equals("-2")){
            collectStopCounts.setText("未发车");
            collectStopCounts.setTextColor(Color.parseColor("#333333"));
        }else if(!busLine.getStopNum().equals("-4")){

            if(busLine.getStopNum().equals("-3")){
                collectStopCounts.setText("无数据");
                collectStopCounts.setTextColor(Color.parseColor("#999999"));
            }else{
                if(busLine.getStopNum().equals("-1")){
                    collectStopCounts.setText(Html.fromHtml("<font color=#FF871D>将至</font>"));
                }else if(busLine.getStopNum().equals("0")){
                    collectStopCounts.setText(Html.fromHtml("<font color=#FF871D>已到</font>"));
                }else{
                    // For example, a stopNum of "5" becomes " 5站" inside a dark font span.
                    collectStopCounts.setText(Html.fromHtml("<font color=#333333> "+busLine.getStopNum()+"站</font>"));
                }
            }
        }

        // Both branches set an image, so the reminder icon follows isOpenService on every bind.
        if(busLine.isOpenService()){
            collectClockImage.setImageResource(R.drawable.remind_on);
        }else{
            collectClockImage.setImageResource(R.drawable.remind_off);
        }

        // onClick and onLongClick pass this stored position to the item listeners, so it must be
        // reset each time the holder is rebound.
        holder.convertView.setTag(position);
    }

    /**
     * Reached only from type 12 rows, whose tag bindFavorite sets to an Integer position.
     */
    @Override
    public void onClick(View v) {
        if(null!=itemClickListener){
            itemClickListener.onItemClickListener(v, (Integer) v.getTag());
        }
    }
    @Override
    public boolean onLongClick(View v) {
        // Reports false when no long-click listener is set, leaving the press unconsumed.
        return null != itemLongClickListener ? itemLongClickListener.onItemLongClickListener(v, (Integer) v.getTag()) : false;
    }

    /**
     * Callbacks for the row's controls. Within this adapter, only onImageListener is called.
     */
    public interface GroupImageOnClickListener{
        void onSetOnClickListener(BusLineCollected busLine);
        void onImageListener(BusLineCollected busLine,ImageView imageView);
        void onDelOnClickListener(BusLineCollected busLine);
    }


}
