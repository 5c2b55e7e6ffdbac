/*
 * A generic RecyclerView adapter that adds an optional footer row after the data rows. Subclasses
 * give the row layout and bind each item in convert. The footer is a caller-supplied view, wrapped
 * as it is. Item count and view type both depend on whether mFooterView is set: positions 0 to
 * size-1 are data, and position size is the footer.
 */
package com.zt.publicmodule.core.widget.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zt.publicmodule.core.Constant.PublicApplication;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecycleViewWithFooterAdapter<T> extends RecyclerView.Adapter<BaseRecycleViewHolder> {

    /**
     * getmData and setmData copy out and copy in, so callers never hold this backing list.
     */
    protected List<T> mData = new ArrayList<T>();
    protected View mFooterView;
    public static final int TYPE_FOOTER = 11;
    public static final int TYPE_NORMAL = 12;

    @Override
    public BaseRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each footer holder wraps the same View instance that was passed to setFooterView.
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new BaseRecycleViewHolder(mFooterView);
        } else {
            // With no parent passed, LayoutInflater ignores the layout_* attributes on the item
            // layout's root view.
            View view = LayoutInflater.from(PublicApplication.getApplication()).inflate(getItemLayoutRes(), null, false);
            return new BaseRecycleViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(BaseRecycleViewHolder holder, int position) {
        // The footer position is never passed to convert, so subclasses only see real data
        // indices.
        if (getItemViewType(position) == TYPE_NORMAL) {
            convert(holder, mData.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 5 items with a footer gives 6 positions, and the footer sits at index 5.
        return mFooterView == null ? mData.size() : mData.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        if (mFooterView != null && position >= mData.size()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_NORMAL;
        }
    }

    /**
     * Only the first footer is accepted; a call while one is set is ignored. The footer is set
     * before the notify call, so getItemCount-1 already points at its new position.
     */
    public void setFooterView(View footerView) {
        if (mFooterView == null) {
            mFooterView = footerView;
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void removeFooterView() {
        if (mFooterView != null) {
            // The notify call comes before clearing mFooterView so that getItemCount-1 still names
            // the footer's position.
            notifyItemRemoved(getItemCount() - 1);
            mFooterView = null;
        }
    }

    public boolean hasFooter() {
        return mFooterView != null;
    }

    protected abstract int getItemLayoutRes();

    public abstract void convert(BaseRecycleViewHolder holder, T data, final int position);

    public List<T> getmData() {
        return new ArrayList<>(mData);
    }

    /**
     * A null list throws here. No change notification is sent, so the caller must refresh the
     * adapter.
     */
    public void setmData(List<T> mData) {
        this.mData.clear();
        this.mData.addAll(new ArrayList<>(mData));
    }
}
