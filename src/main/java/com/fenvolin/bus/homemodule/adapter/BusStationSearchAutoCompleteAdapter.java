/*
 * Backs a station autocomplete. Its filter looks up matching stations in the bus database off the
 * UI thread, posts the typed text to the handler to become currentKeyword, and publishes the
 * result list. getView shows each name upper-cased, with the keyword highlighted inside it. Filter
 * results replace the entity list in place and refresh the view, and an empty query clears the
 * list.
 */
package com.fenvolin.bus.homemodule.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.bus.homemodule.R;
import com.zt.publicmodule.core.database.BusDbHelper;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.model.BusEntity;
import com.zt.publicmodule.core.util.DeviceParams;
import com.zt.publicmodule.core.util.PubFun;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交查询listAdapter
 */
public class BusStationSearchAutoCompleteAdapter extends BaseAdapter implements Filterable {

    protected LayoutInflater inflater;
    public Handler handler = null;
    /** 搜索字 */
    public String currentKeyword;
    /** 保存查询到的数据 */
    private List<BusEntity> entities = new ArrayList<>();
    private StationFilter stationFilter;
    /** 数据库连接 */
    private DatabaseHelper databaseHelper; // 车站数据库连接
    private Drawable busIcon;
    private int itemWidth;

    public BusStationSearchAutoCompleteAdapter(final Context context,
                                               final DatabaseHelper databaseHelper) {
        this.inflater = LayoutInflater.from(context);
        this.databaseHelper = databaseHelper;
        // Half of the screen width left after taking off 40 dp; it caps the widths of the start
        // and end stop views.
        itemWidth = (int) ((DeviceParams.getScreenWidth(context) -PubFun.dpToPx(context,40.0F))/2.0F);
        busIcon = context.getResources().getDrawable(R.drawable.bus_icon_orange);


        busIcon.setBounds(0, 0, busIcon.getMinimumWidth(),busIcon.getMinimumHeight());

        // Bound to the looper of the constructing thread. The filter posts the query text here, so
        // currentKeyword is written on that thread rather than on the filtering thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg != null) {
                    currentKeyword = (String) msg.obj;
                }

            }
        };
    }

    @Override
    public int getCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }


    /**
     * Returns null for an empty list or for a position equal to the size; any other position goes
     * straight to List.get.
     */
    public BusEntity getEntity(int position) {
        return entities.size() > 0 && entities.size() != position ? entities.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BusStationSearchAutoCompleteAdapter.EntityViewHolder holder;
        if (convertView == null) {
            holder = new BusStationSearchAutoCompleteAdapter.EntityViewHolder();
            convertView = inflater.inflate(R.layout.adapter_bus_line, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.bus_line_name);
            holder.startStopView = (TextView) convertView.findViewById(R.id.bus_line_start_stop_name);
            holder.endStopView = (TextView) convertView.findViewById(R.id.bus_line_end_stop_name);
            holder.directionView = (ImageView) convertView.findViewById(R.id.bus_line_direction);
            holder.startStopView.setMaxWidth(itemWidth);
            holder.endStopView.setMaxWidth(itemWidth);
            convertView.setTag(holder);
        } else {
            holder = (BusStationSearchAutoCompleteAdapter.EntityViewHolder) convertView.getTag();
        }

        BusEntity entity = entities.get(position);
        // The name is upper-cased for both matching and display, so the row always shows capitals.
        String keyName = entity.getName().toUpperCase();
        Spanned name = null;
        try {
            // 高亮显示名称中匹配的搜索字
            if (!"".equals(currentKeyword) && currentKeyword != null) {
                int startIndex = keyName.indexOf(currentKeyword.toUpperCase());
                name = Html.fromHtml("<font color='#333333'>"
                        + keyName.substring(0, startIndex)+ "</font>"
                        + "<font color='#f99120'>"
                        + keyName.substring(startIndex, startIndex+ currentKeyword.toUpperCase().length())
                        + "</font>"+ "<font color='#333333'>"
                        + keyName.substring(startIndex+ currentKeyword.toUpperCase().length(),keyName.length())
                        + "</font>");
            }
        } catch (Exception e) {
        }

        holder.nameView.setCompoundDrawables(busIcon, null, null, null);
        holder.nameView.setCompoundDrawablePadding(10);
        if (name != null) {
            holder.nameView.setText(name);
        } else {
            holder.nameView.setText(keyName);
        }
        holder.nameView.setTextSize(16);
        // Station rows hide the direction and stop views that the shared layout also uses for
        // lines.
        holder.directionView.setVisibility(View.GONE);
        holder.startStopView.setVisibility(View.GONE);
        holder.endStopView.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so every filter call goes through the same Filter instance.
        if (stationFilter == null) {
            stationFilter = new StationFilter();
        }
        return stationFilter;
    }

    class EntityViewHolder {
        public TextView nameView;
        public TextView startStopView;
        public TextView endStopView;
        public ImageView directionView;
    }

    /**
     * 自动完成触发的过滤事件
     */
    private class StationFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults _filterResults = new FilterResults();
            // Filter runs this on a worker thread. An empty constraint leaves values null and
            // count 0, which publishResults turns into an empty list.
            if (!"".equals(constraint.toString())) {
                List<BusEntity> entities = BusDbHelper.searchBusStops(databaseHelper,
                        "0916", constraint.toString());

                // The keyword is passed through the handler so that currentKeyword changes on the
                // handler's thread.
                Message msg = new Message();
                msg.obj = constraint.toString();
                handler.sendMessage(msg);
                _filterResults.values = entities;
                _filterResults.count = entities.size();
            }
            return _filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<BusEntity> newLists = (List<BusEntity>) results.values;

            // Runs on the UI thread. The existing list object is cleared and refilled rather than
            // replaced.
            entities.clear();
            if (newLists != null && newLists.size() > 0) {
                entities.addAll(newLists);
            }
            notifyDataSetChanged();

        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // When a suggestion is chosen, the text put into the input is the stored name, not the
            // upper-cased one shown in the row.
            return ((BusEntity)resultValue).getName();
        }
    }
}
