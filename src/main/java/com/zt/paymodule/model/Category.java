/*
 * Groups payment orders under one name for a sectioned list, where the name acts as the header row
 * at position 0.
 */
package com.zt.paymodule.model;

import com.jalrodex.TQR.accountcodelib.model.info.PaymentOrderInfo;

import java.util.ArrayList;
import java.util.List;

public class Category {
    private String mCategoryName;
    private List<PaymentOrderInfo> mCategoryItem;

    public Category(String name){
        mCategoryItem = new ArrayList<>();
        mCategoryName = name;
    }

    public String getmCategoryName() {
        return mCategoryName;
    }

    public void addItem(PaymentOrderInfo item){
        mCategoryItem.add(item);
    }

    /**
     * Position n above 0 maps to order n-1, e.g. with 2 orders positions 1 and 2 are valid and
     * getItemCount returns 3.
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
