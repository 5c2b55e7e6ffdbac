/*
 * Base list adapter that holds a list of items and counts them, leaving view creation to
 * subclasses. getContentItem maps a list position that is offset by one row, such as a header,
 * onto the data index.
 */
package com.zt.publicmodule.core.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class XListAdapter<T> extends BaseAdapter {
    
	protected Context context;
    
	/** 
     * 数据列表
     */
    private List<T> items = new ArrayList<T>();
    
    protected XListAdapter(Context context) {
    	this.context = context;
    }

    public List<T> getItems() {
        return items;
    }

    public synchronized void setItems(List<T> items) {
        // Stores the caller's list itself rather than a copy; null is allowed and makes getCount
        // return 0.
        this.items = items;
    }
    
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

	@Override
	public Object getItem(int position) {
		// Always null here; subclasses reach data through getItemAt or getContentItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
    
    /** 获取Items中的指定对象 */
    protected T getItemAt(int position) {
        return items.get(position);
    }
    
    /** 获取Items中的指定对象，列表位置减一对应数据下标 */
    public T getContentItem(int position) {
    	/** 防止操作过程导致的溢出*/
        if (position < getCount() + 1) {
            // Position 1 maps to index 0: with three items, positions 1 to 3 return items 0 to 2,
            // while positions 0 and 4 return null.
            if (position - 1 >= 0 && position - 1 < getCount()) {
                return items.get(position - 1);
            }
        }
        return null;
    }
    

    public void recycle() {
    	
    }
}
