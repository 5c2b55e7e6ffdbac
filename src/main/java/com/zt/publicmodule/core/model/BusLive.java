/*
 * Holds carId, order, arrived, busNum, busType, jingdu and weidu, with plain accessors. Both
 * directions of parceling go through ParcelableUtil: newCreator builds CREATOR from the class
 * literal, and writeToParcel hands the whole object to writeFieldsToParcel. No field is listed in
 * this class's parcel code.
 */
package com.zt.publicmodule.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zt.publicmodule.core.util.ParcelableUtil;


/**
 * Parcelable through ParcelableUtil (fields in declaration order).
 */
public class BusLive implements Parcelable {

    /**
     * Android finds this field by the name CREATOR, and passing BusLive.class tells the helper
     * which class to rebuild.
     */
    public static final Parcelable.Creator<BusLive> CREATOR = ParcelableUtil.newCreator(BusLive.class);

    private String carId;
    private int order;
    private int arrived;
    private int busNum;
    private String busType;
    private double jingdu;
    private double weidu;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getArrived() {
        return arrived;
    }

    public void setArrived(int arrived) {
        this.arrived = arrived;
    }

    public int getBusNum() {
        return busNum;
    }

    public void setBusNum(int busNum) {
        this.busNum = busNum;
    }

    public String getBusType() {
        return busType;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public double getJingdu() {
        return jingdu;
    }

    public void setJingdu(double jingdu) {
        this.jingdu = jingdu;
    }

    public double getWeidu() {
        return weidu;
    }

    public void setWeidu(double weidu) {
        this.weidu = weidu;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // No field list is kept here, so parceling follows whatever ParcelableUtil does with this
        // object's fields.
        ParcelableUtil.writeFieldsToParcel(this, dest, flags);
    }
}
