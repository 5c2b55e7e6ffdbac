/*
 * Lists the bus lines serving a station, each row showing, for each direction, the next stop name
 * and how far away the nearest bus is. When both line ids are present, a row uses the
 * two-direction layout, whose up and down click areas forward to LayoutClickListener. When only
 * one id is present, it uses the single-direction layout. setDistanceText turns the distance code
 * into the shown text, and setStations swaps the backing list.
 */
package com.fenvolin.bus.homemodule.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvolin.bus.homemodule.R;
import com.zt.publicmodule.core.model.BusStationDetail;
import com.zt.publicmodule.core.util.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

public class BusStationInfoAdapter extends BaseAdapter
{

    private Context context;

    private LayoutClickListener layoutClickListener;
    private List<BusStationDetail> stations = new ArrayList<>();

    public BusStationInfoAdapter(Context context, LayoutClickListener layoutClickListener)
    {
        this.context = context;
        this.layoutClickListener = layoutClickListener;
    }

    /**
     * The old list is cleared and the new one is stored by reference. No notifyDataSetChanged is
     * issued here, so the caller must refresh the view after setting stations.
     */
    public void setStations(List<BusStationDetail> stations)
    {
        if (this.stations != null)
        {
            this.stations.clear();
        }
        this.stations = stations;
    }

    @Override

    public int getCount()
    {
        // A null list counts as empty.
        return stations == null ? 0 : stations.size();
    }

    @Override
    public Object getItem(int position)
    {
        return stations.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are simply positions, and hasStableIds declares them stable.
        return position;
    }

    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        StationViewHolder holder;
        if (convertView == null)
        {
            holder = new StationViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bus_station_info, null);
            holder.upClickArea = (RelativeLayout) convertView.findViewById(R.id.nearby_item_on_relative);
            holder.downClickArea = (RelativeLayout) convertView.findViewById(R.id.nearby_item_off_relative);
            holder.dualLayout = (LinearLayout) convertView.findViewById(R.id.nearby_line_item_layout);
            holder.lineNameView = (TextView) convertView.findViewById(R.id.nearby_item_line_name);


            holder.upStopView = (TextView) convertView.findViewById(R.id.upline_stopName_tv);
            holder.upDistanceView = (TextView) convertView.findViewById(R.id.upLine_bus_distance_tv);

            holder.downStopView = (TextView) convertView.findViewById(R.id.downline_stopName_tv);
            holder.downDistanceView = (TextView) convertView.findViewById(R.id.downLine_bus_distance_tv);


            holder.singleLayout = (LinearLayout) convertView.findViewById(R.id.nearby_item_single_relative);
            holder.singleLineNameView = (TextView) convertView.findViewById(R.id.single_line_name);


            holder.singleStopView = (TextView) convertView.findViewById(R.id.single_stopName_tv);
            holder.singleDistanceView = (TextView) convertView.findViewById(R.id.single_bus_distance_tv);

            convertView.setTag(holder);
        }
        else
        {
            holder = (StationViewHolder) convertView.getTag();
        }

        BusStationDetail stationDetail = (BusStationDetail) getItem(position);
        // Both directions are present, so the dual layout is used, with click listeners bound to
        // this row's station.
        if (ValidateUtils.isNotEmpty(stationDetail.getUpLineId()) && ValidateUtils.isNotEmpty(stationDetail.getDownLineId()))
        {
            holder.dualLayout.setVisibility(View.VISIBLE);
            holder.singleLayout.setVisibility(View.GONE);
            // Listeners are bound again on every call so a recycled row reports the station it now
            // shows, not the one it was built for.
            holder.bindClickListeners(stationDetail);

            holder.lineNameView.setText(stationDetail.getLineName());
            holder.upStopView.setText(stationDetail.getUpLineNextStationName());
            setDistanceText(holder.upDistanceView, stationDetail.getUpLineDistance());


            holder.downStopView.setText(stationDetail.getDownLineNextStationName());
            setDistanceText(holder.downDistanceView, stationDetail.getDownLineDistance());
        }
        else
        {
            // Single-direction rows bind no click listeners, and the dual click areas are hidden.
            holder.dualLayout.setVisibility(View.GONE);
            holder.singleLayout.setVisibility(View.VISIBLE);

            holder.singleLineNameView.setText(stationDetail.getLineName());

            // When neither id is present, neither branch runs, so a recycled row keeps its
            // previous stop and distance text.
            if ( ValidateUtils.isNotEmpty(stationDetail.getUpLineId()) && ValidateUtils.isEmpty(stationDetail.getDownLineId()))
            {
                holder.singleStopView.setText(stationDetail.getUpLineNextStationName());
                setDistanceText(holder.singleDistanceView, stationDetail.getUpLineDistance());
            }
            else if (ValidateUtils.isEmpty(stationDetail.getUpLineId()) && ValidateUtils.isNotEmpty(stationDetail.getDownLineId()))
            {
                holder.singleStopView.setText(stationDetail.getDownLineNextStationName());
                setDistanceText(holder.singleDistanceView, stationDetail.getDownLineDistance());
            }
        }

        return convertView;
    }


    /**
     * Distance is a stop count with negative codes: -2 not departed, -3 no data, -1 arriving
     * (orange), 0 arrived (orange). Any other value, including other negative numbers, prints grey
     * as a count, so 4 becomes " 4站".
     */
    private void setDistanceText(TextView tv, int distance)
    {
        if (distance == -2)
        {
            tv.setText("未发车");
        }
        else if (distance == -3)
        {
            tv.setText("无数据");
        }
        else if (distance == -1)
        {
            //即将到达
            tv.setText(Html.fromHtml("<font color=#ff5e0d>" + "将至" + "</font>"));
        }
        else if(distance==0)
        {
            //已到达
            tv.setText(Html.fromHtml("<font color=#ff5e0d>" + "已到" + "</font>"));
        }
        else{
            tv.setText(Html.fromHtml("<font color=#333333>" + " " + distance + "站"+ "</font>"));
        }
    }

    /**
     * 附近站被点击的监听
     */
    public interface LayoutClickListener
    {
        /*
         * 上行
         * */
        void onLayoutOnListener(BusStationDetail detail);

        /**
         * 下行
         */
        void onLayoutOffListener(BusStationDetail detail);
    }

    /**
     * Holds the views of both layouts, since getView switches between them on every bind.
     */
    class StationViewHolder
    {
        //单行布局
        LinearLayout singleLayout;
        LinearLayout dualLayout;

        RelativeLayout upClickArea;//上行点击区域
        TextView lineNameView;
        TextView upStopView;
        TextView upDistanceView;

        //双行布局
        RelativeLayout downClickArea;
        TextView downStopView;
        TextView downDistanceView;

        //单布局
        TextView singleLineNameView;
        TextView singleStopView;
        TextView singleDistanceView;

        /**
         * Each listener reads layoutClickListener at click time, so clicks are ignored while it is
         * null. The up area calls onLayoutOnListener and the down area calls onLayoutOffListener.
         */
        public void bindClickListeners(final BusStationDetail detail)
        {
            upClickArea.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (layoutClickListener != null)
                    {
                        layoutClickListener.onLayoutOnListener(detail);
                    }
                }
            });

            downClickArea.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (layoutClickListener != null)
                    {
                        layoutClickListener.onLayoutOffListener(detail);
                    }
                }
            });
        }

    }
}
