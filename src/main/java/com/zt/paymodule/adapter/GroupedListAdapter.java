package com.zt.paymodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zt.paymodule.R;

import java.util.List;

/**
 * Titled groups shown as one list: each group gives a header row (its title, a String), then its
 * items. Row 0 of a group is the title; subclasses say how a group counts and hands out its rows
 * and draw them (view type 0 = header, 1 = item).
 */
public abstract class GroupedListAdapter<C> extends BaseAdapter {

    protected Context context;
    protected List<C> categories;

    protected GroupedListAdapter(Context context, List<C> categories) {
        this.context = context;
        this.categories = categories;
    }

    /** Rows of the group, its title row included. */
    protected abstract int rowCount(C category);

    /** Row position of the group: 0 the title, n item n-1. */
    protected abstract Object row(C category, int position);

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The type rests on the row's class: a group must return its title as a String and never
        // an item that is a String, or that item is drawn as a header.
        return getItem(position) instanceof String ? 0 : 1;
    }

    @Override
    public int getCount() {
        // Recounted on every call by walking all groups, so there is no cached total to keep in
        // step.
        int count = 0;
        for (C category : categories) {
            count += rowCount(category);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Each group's size is subtracted until the position falls inside one. For example, with
        // sizes 3 and 4, position 5 becomes row 2 of the second group, its second item.
        for (C category : categories) {
            if (position < rowCount(category)) {
                return row(category, position);
            }
            position -= rowCount(category);
        }
        // Past the end gives null, which getItemViewType treats as an item (type 1).
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the flat position, so it shifts whenever groups change.
        return position;
    }

    /** A header row: listview_item_header showing the group title at position. */
    protected View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_header, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.header)).setText((String) getItem(position));
        return convertView;
    }
}
