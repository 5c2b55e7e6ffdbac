/*
 * Lists ring records by title in a reusable row layout and marks one row as chosen with a tick
 * image. The list and the chosen position both live in the adapter. setRingList replaces the list
 * without redrawing, while setSelectedPosition redraws at once. A caller that swaps the list
 * should then set a position or notify the adapter so the rows refresh.
 */
package com.fenvolin.bus.homemodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.bus.homemodule.R;
import com.zt.publicmodule.core.model.RingEneity;

import java.util.ArrayList;
import java.util.List;

/**
 * Ringtones on the device for the reminder sound; the chosen row shows a tick.
 */
public class RingstoreAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<RingEneity> ringList = new ArrayList<>();
    /**
     * -1 matches no row, so no tick shows until a position is set.
     */
    private int selectedPosition = -1;

    public RingstoreAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setRingList(List<RingEneity> ringList) {
        // A null list becomes an empty one, so getCount gives 0 and getView is never asked for a
        // row.
        this.ringList = ringList == null ? new ArrayList<RingEneity>() : ringList;
    }

    public RingEneity getRing(int position) {
        return ringList.get(position);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ringList.size();
    }

    @Override
    public Object getItem(int position) {
        return ringList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so a reused row still carries the old row's tick; the tick's
        // visibility is therefore set both ways below on every call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_ringstore, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.ring_title)).setText(ringList.get(position).getTitle());
        ((ImageView) convertView.findViewById(R.id.ring_selected))
                .setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
