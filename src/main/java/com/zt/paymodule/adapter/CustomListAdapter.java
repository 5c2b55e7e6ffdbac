/*
 * Supplies a grid of three fixed recharge amounts and highlights the one at selectedPosition. The
 * caller sets the selection with setSelectedPosition and must refresh the grid for the highlight
 * to move, since the adapter never notifies itself. getView sets text, selected and pressed state,
 * colour and background in both branches, so a recycled cell never keeps another cell's highlight.
 */
package com.zt.paymodule.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zt.paymodule.R;

import java.util.ArrayList;
import java.util.List;

public class CustomListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Filled once by the constructor with display labels, not numeric amounts.
     */
    private List<String> items = new ArrayList<String>();
    private CustomItemHolder viewHolder = null;

    /**
     * -1 means nothing is highlighted, since no position equals it.
     */
    private int selectedPosition = -1;
    private int layoutType;


    public CustomListAdapter(Context context, int layoutType) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutType = layoutType;
        loadAmounts();
    }


    /**
     * Only stores the index, with no bounds check. An out-of-range value highlights no cell.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * Appends the three amount labels in order, so positions 0, 1 and 2 are 20, 50 and 100.
     */
    private void loadAmounts() {
        String[] amounts = {"20元", "50元", "100元"};

        for (int i = 0; i < amounts.length; i++) {
            items.add(amounts[i]);
        }

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new cell is inflated without a parent. A recycled cell gets its holder back from its
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_gridlistitem_layout, null);
            viewHolder = new CustomItemHolder();

            viewHolder.label = (TextView) convertView.findViewById(R.id.textView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CustomItemHolder) convertView.getTag();
        }
        viewHolder.label.setText((String) items.get(position));
        // After setSelectedPosition(1), the "50元" cell gets the on background and white text,
        // while cells 0 and 2 get the off background and black text.
        if (selectedPosition == position) {
            viewHolder.label.setSelected(true);
            viewHolder.label.setPressed(true);
            viewHolder.label.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.label.setBackgroundResource(R.drawable.recharge_item_text_bg_on);
        } else {
            viewHolder.label.setSelected(false);
            viewHolder.label.setPressed(false);
            viewHolder.label.setTextColor(context.getResources().getColor(R.color.color_black));
            viewHolder.label.setBackgroundResource(R.drawable.recharge_item_text_bg_off);
        }

        return convertView;
    }

    /**
     * Caches the single label view of a grid cell.
     */
    class CustomItemHolder {
        TextView label;
    }
}
