/*
 * Holds stopId, stopName, jingdu, weidu, order, a collected flag and metro. Parceling goes through
 * ParcelableUtil for both CREATOR and writeToParcel. Identity rests on stopId alone, so lists and
 * hash sets of stops treat two objects with the same id as one stop.
 */
package com.zt.publicmodule.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zt.publicmodule.core.util.ParcelableUtil;


/**
 * Parcelable through ParcelableUtil (fields in declaration order).
 */
public class BusStop implements Parcelable {

    public static final Parcelable.Creator<BusStop> CREATOR = ParcelableUtil.newCreator(BusStop.class);

    private String stopId;
    private String stopName;
    private double jingdu;
    private double weidu;
    private int order;
    private boolean collected;
    private String metro;

    public String getStopId() {
        return stopId;
    }

    public void setStopId(String stopId) {
        this.stopId = stopId;
    }

    public String getStopName() {
        return stopName;
    }

    public void setStopName(String stopName) {
        this.stopName = stopName;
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

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public String getMetro() {
        return metro;
    }

    public void setMetro(String metro) {
        this.metro = metro;
    }

    @Override
    public boolean equals(Object o) {
        // Compares only stopId and ignores the name, the order and the mutable collected flag.
        // TextUtils.equals counts two null ids as equal, so all stops that lack an id match each
        // other. instanceof lets a subclass instance compare equal too.
        return o instanceof BusStop && TextUtils.equals(stopId, ((BusStop) o).stopId);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal ids give equal hashes, and a null id gives 0. Since collected
        // is not used, toggling it leaves a stop's place in a HashSet unchanged.
        return stopId == null ? 0 : stopId.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelableUtil.writeFieldsToParcel(this, dest, flags);
    }
}
