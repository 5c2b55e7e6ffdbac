/*
 * Wraps one row view and caches its child views by id in a SparseArray, so convert code runs
 * findViewById once per id per holder.
 */
package com.zt.publicmodule.core.widget.recycleview;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Row holder that finds a row's views by id once and keeps them.
 */
public class BaseRecycleViewHolder extends RecyclerView.ViewHolder {

    public View convertView;
    private SparseArray<View> views = new SparseArray<View>();

    public BaseRecycleViewHolder(View itemView) {
        super(itemView);
        this.convertView = itemView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong V fails with ClassCastException at the
        // caller.
        return (V) view;
    }
}
