/*
 * Fills each favorite-layout row with one collected bus line: the line name, the direction, the
 * current stop, an arrival status and a reminder icon. Taps go to three listeners given to the
 * constructor. onCreateViewHolder makes the adapter itself the click and long-click listener of
 * every row view. bindFavorite stores the row's position as the view tag, and onClick and
 * onLongClick read that tag back to tell the item listeners which row was hit. Taps on the clock
 * icon go to the group listener's onImageListener, together with the bound line and the icon view.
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

@Deprecated
public class JalrodexBusFavoriteAdapter extends BaseRecycleViewAdapter<BusLineCollected> implements View.OnClickListener,View.OnLongClickListener{

    /**
     * Receives clock icon taps; when null, those taps do nothing.
     */
    private GroupImageOnClickListener groupImageListener;

    /**
     * Receives row taps with the position read from the row's tag; when null, row taps are
     * ignored.
     */
    private RecyclerViewOnItemClickListener itemClickListener;

    /**
     * Receives long presses; when null, onLongClick reports the press as not handled.
     */
    private RecyclerViewOnItemLongClickListener itemLongClickListener;

    @Override
    public void convert(BaseRecycleViewHolder holder, BusLineCollected o, int position) {
        bindFavorite(holder, (BusLineCollected) o, position);
    }

    public JalrodexBusFavoriteAdapter(GroupImageOnClickListener groupImageOnClickListener, RecyclerViewOnItemClickListener itemClickListener, RecyclerViewOnItemLongClickListener itemLongClickListener) {
        this.groupImageListener = groupImageOnClickListener;
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.adapter_bus_favorite;
    }

    /**
     * Listeners are attached once per created holder, not on each bind. All rows share this
     * adapter as their listener, so only the view tag tells them apart.
     */
    @Override
    public BaseRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecycleViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        viewHolder.convertView.setOnClickListener(this);
        viewHolder.convertView.setOnLongClickListener(this);
        return viewHolder;
    }

    public void bindFavorite(BaseRecycleViewHolder holder, final BusLineCollected busLine, int position){

        TextView collectLineName = (TextView) holder.getView(R.id.collect_line_name);
        TextView collectEndStopName = (TextView)holder.getView(R.id.collect_end_stop_name);
        TextView collectStopName  = (TextView)holder.getView(R.id.collect_stop_name);
        final ImageView collectClockImage = (ImageView)holder.getView(R.id.collect_clock_image);
        TextView collectStopCounts  = (TextView)holder.getView(R.id.collect_stop_counts);
        // The drawable is cast to AnimationDrawable and restarted on every bind, so the layout
        // must give secondSignal an animation drawable or the cast throws.
        AppCompatImageView secondSignal=(AppCompatImageView)holder.getView(R.id.secondSignal);
        ((AnimationDrawable)secondSignal.getDrawable()).start();
        // A new listener is made on each bind so that it captures the line now bound to this
        // recycled row, replacing the listener from the earlier bind.
        collectClockImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(groupImageListener!=null){
                    groupImageListener.onImageListener(busLine,collectClockImage);
                }
            }
        });

        // An empty value clears the text, so a recycled row does not show the previous line's
        // text.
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
        // stopNum is compared as text and must not be null. Codes -2 and -3 set plain text with a
        // fixed color. -4 leaves the view as it is. -1 and 0 show the "arriving" and "arrived"
        // labels in an orange HTML font span. Any other value is shown as a number of stops.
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
                    // For example, a stopNum of "3" renders " 3站" inside a dark font span.
                    collectStopCounts.setText(Html.fromHtml("<font color=#333333> "+busLine.getStopNum()+"站</font>"));
                }
            }
        }

        // Both branches set an image, so the reminder icon always matches isOpenService on every
        // bind.
        if(busLine.isOpenService()){
            collectClockImage.setImageResource(R.drawable.remind_on);
        }else{
            collectClockImage.setImageResource(R.drawable.remind_off);
        }

        // onClick and onLongClick hand this stored position to the item listeners, so it has to be
        // refreshed whenever the holder is rebound.
        holder.convertView.setTag(position);
    }

    /**
     * The tag is cast to Integer, so this works only on views whose tag was set by bindFavorite.
     */
    @Override
    public void onClick(View v) {
        if(null!=itemClickListener){
            itemClickListener.onItemClickListener(v, (Integer) v.getTag());
        }
    }
    /**
     * Returns false when no long-click listener is set, so the framework treats the press as not
     * consumed.
     */
    @Override
    public boolean onLongClick(View v) {
         return null != itemLongClickListener ? itemLongClickListener.onItemLongClickListener(v, (Integer) v.getTag()) : false;
    }

    /**
     * Callbacks for the row's controls. Within this adapter, only onImageListener is invoked.
     */
    public interface GroupImageOnClickListener{
        void onSetOnClickListener(BusLineCollected busLine);
        void onImageListener(BusLineCollected busLine,ImageView imageView);
        void onDelOnClickListener(BusLineCollected busLine);
    }

}
