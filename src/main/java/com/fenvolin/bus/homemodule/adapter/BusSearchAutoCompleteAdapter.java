/*
 * Shows mixed search suggestions in a list. Each item is either a BusLine, drawn as a line name
 * with its terminal stop, or a BusStop, drawn as a smaller stop name with the direction and
 * terminal views hidden. Items are replaced as a whole through setItems or emptied through
 * clearItems, and both refresh the list. The handler only records the keyword carried by incoming
 * messages.
 */
package com.fenvolin.bus.homemodule.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.bus.homemodule.R;
import com.fenvolin.bus.homemodule.entity.BusLine;
import com.fenvolin.bus.homemodule.entity.BusStop;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.util.DeviceParams;
import com.zt.publicmodule.core.util.PubFun;

import java.util.ArrayList;
import java.util.List;

public class BusSearchAutoCompleteAdapter extends BaseAdapter {
    protected LayoutInflater inflater;
    public Handler handler = null;
    public String currentKeyword;
    private List<Object> items = new ArrayList<>();
    private Drawable busIcon;
    private Drawable stopIcon;
    private int itemWidth;

    public BusSearchAutoCompleteAdapter(final Context context,final DatabaseHelper databaseHelper) {
        this.inflater = LayoutInflater.from(context);
        // Half of the screen width left after taking off 40 dp; it caps the width of the terminal
        // stop text.
        itemWidth = (int) ((DeviceParams.getScreenWidth(context) -PubFun.dpToPx(context,40.0F))/2.0F);
        busIcon = context.getResources().getDrawable(R.drawable.auto_bus);
        stopIcon = context.getResources().getDrawable(R.drawable.auto_stop);
        // Bounds must be set because setCompoundDrawables draws each drawable at the bounds it
        // already has.
        stopIcon.setBounds(0, 0, stopIcon.getMinimumWidth(), stopIcon.getMinimumHeight());
        busIcon.setBounds(0, 0, busIcon.getMinimumWidth(), busIcon.getMinimumHeight());
        // The no-argument Handler constructor binds it to the looper of the thread that builds the
        // adapter.
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                if (msg != null)
                {
                    currentKeyword = (String) msg.obj;
                }
            }
        };
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * The previous list object is emptied before the new one is stored by reference, so a list
     * obtained earlier from getItems is cleared too.
     */
    public void setItems(List<Object> items) {
        this.items.clear();
        this.items = items;
        notifyDataSetChanged();
    }

    public List<Object> getItems() {
        return this.items;
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LineViewHolder holder;
        Object itemValue = (Object) items.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_bus_line, null);
            holder = new LineViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.bus_line_name);
            holder.endStopView = (TextView) convertView.findViewById(R.id.bus_line_end_stop_name);
            holder.directionView = (ImageView) convertView.findViewById(R.id.bus_line_direction);
            // Long terminal names are held to the computed width instead of pushing the row wider.
            holder.endStopView.setMaxWidth(itemWidth);
            convertView.setTag(holder);
        } else {
            holder = (LineViewHolder) convertView.getTag();
        }
        //公交站和公交线路搜索，需要显示icon
        if(itemValue instanceof BusLine){
            holder.nameView.setCompoundDrawables(stopIcon,null,null,null);
            holder.nameView.setCompoundDrawablePadding(10);
            holder.nameView.setText(((BusLine)itemValue).getLineName());
            holder.nameView.setTextSize(18);
            holder.directionView.setVisibility(View.VISIBLE);
            holder.endStopView.setVisibility(View.VISIBLE);
            // The prefix 往 means "towards", so a terminal named X shows as 往X.
            holder.endStopView.setText("往" + ((BusLine)itemValue).getEs());

        }else if(itemValue instanceof BusStop){
            holder.nameView.setCompoundDrawables(busIcon,null,null,null);
            holder.nameView.setCompoundDrawablePadding(10);
            holder.nameView.setText(((BusStop)itemValue).getSn());
            holder.nameView.setTextSize(16);
            holder.directionView.setVisibility(View.GONE);
            holder.endStopView.setVisibility(View.GONE);
        }
        return convertView;
    }

    class LineViewHolder {
        public TextView nameView;
        public TextView endStopView;
        public ImageView directionView;
    }
}
