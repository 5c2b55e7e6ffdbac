/*
 * Feeds a RecyclerView from mData: each row is inflated from getItemLayoutId() into a
 * BaseRecycleViewHolder and filled by the subclass's convert with the item at its position, and
 * the row count is the list size.
 */
package com.zt.publicmodule.core.widget.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose rows are the items of mData, each inflated from getItemLayoutId() and bound by
 * convert.
 */
public abstract class BaseRecycleViewAdapter<T> extends RecyclerView.Adapter<BaseRecycleViewHolder> {

    protected List<T> mData = new ArrayList<T>();

    @Override
    public BaseRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the layout's params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false);
        return new BaseRecycleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecycleViewHolder holder, int position) {
        convert(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    protected abstract int getItemLayoutId();

    public abstract void convert(BaseRecycleViewHolder holder, T data, int position);

    public List<T> getmData() {
        return mData;
    }

    /**
     * Copies the given items into the adapter's list; the caller notifies the RecyclerView.
     */
    public void setmData(List<T> data) {
        // Passing the adapter's own list back would clear it before addAll copies from it, leaving
        // it empty.
        if (data == this.mData) {
            return;
        }
        this.mData.clear();
        if (data != null) {
            this.mData.addAll(data);
        }
    }

    public interface RecyclerViewOnItemClickListener {
        void onItemClickListener(View view, int position);
    }

    public interface RecyclerViewOnItemLongClickListener {
        boolean onItemLongClickListener(View view, int position);
    }
}
