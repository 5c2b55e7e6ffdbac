/*
 * Names a section of bus ride records and exposes it as one flat list whose first entry is the
 * name string.
 */
package com.zt.paymodule.model;

import java.util.ArrayList;
import java.util.List;

public class TakeBusRecordCategory {
    private String mCategoryName;
    private List<TakeBusRecord> mCategoryItem;

    public TakeBusRecordCategory(String name){
        mCategoryItem = new ArrayList<>();
        mCategoryName = name;
    }

    public String getmCategoryName() {
        return mCategoryName;
    }

    public void addItem(TakeBusRecord item){
        mCategoryItem.add(item);
    }

    /**
     * Callers must check the result type: position 0 returns a String, later positions a
     * TakeBusRecord.
     */
    public Object getItem(int position){
        if(position == 0){
            return mCategoryName;
        }else{
            return mCategoryItem.get(position-1);
        }
    }

    public int getItemCount(){
        return mCategoryItem.size() + 1;
    }
}
