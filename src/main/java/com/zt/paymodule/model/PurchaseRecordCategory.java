/*
 * Holds one named section of purchase records for a list, flattening it so the section name is
 * item 0 and the records follow.
 */
package com.zt.paymodule.model;

import com.jalrodex.TQR.couponlib.model.vo.PurchaseRecordBody;

import java.util.ArrayList;
import java.util.List;

public class PurchaseRecordCategory {
    private String mCategoryName;
    private List<PurchaseRecordBody> mCategoryItem;

    public PurchaseRecordCategory(String name){
        mCategoryItem = new ArrayList<>();
        mCategoryName = name;
    }

    public String getmCategoryName() {
        return mCategoryName;
    }

    public void addItem(PurchaseRecordBody item){
        mCategoryItem.add(item);
    }

    /**
     * Index n above 0 reads record n-1; an empty section still has one item, its name, and
     * getItemCount returns 1.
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
