/*
 * Describes one station as seen from a single line, with the id, next station name and distance
 * for the up and down directions, plus the station's order and type. It moves between components
 * as a Parcelable. CREATOR and writeToParcel both delegate to ParcelableUtil rather than listing
 * the fields by hand here.
 */
package com.zt.publicmodule.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zt.publicmodule.core.util.ParcelableUtil;

public class BusStationDetail implements Parcelable {
    /**
     * Built by ParcelableUtil.newCreator for this class; Android looks up this exact public static
     * field, named CREATOR, to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<BusStationDetail> CREATOR = ParcelableUtil
            .newCreator(BusStationDetail.class);

    private String lineName; // 所属路线名称
    private String upLineId; // 上行ID
    private String upLineNextStationName; // 上行下一站点名称
    /**
     * Stored as int, unlike the id fields, which are Strings; the unit is not stated here.
     */
    private int upLineDistance; // 上行距离
    private String downLineId; // 下行ID
    private String downLineNextStationName; // 下行下一站点名称
    private int downLineDistance; // 下行距离
    /**
     * Stored as text, so String comparison is lexical: "10" sorts before "9". Parse it to a number
     * before ordering stations numerically.
     */
    private String order; // 站点序号
    private String type; // 类型

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getUpLineId() {
        return upLineId;
    }

    public void setUpLineId(String upLineId) {
        this.upLineId = upLineId;
    }

    public String getUpLineNextStationName() {
        return upLineNextStationName;
    }

    public void setUpLineNextStationName(String upLineNextStationName) {
        this.upLineNextStationName = upLineNextStationName;
    }

    public int getUpLineDistance() {
        return upLineDistance;
    }

    public void setUpLineDistance(int upLineDistance) {
        this.upLineDistance = upLineDistance;
    }

    public String getDownLineId() {
        return downLineId;
    }

    public void setDownLineId(String downLineId) {
        this.downLineId = downLineId;
    }

    public String getDownLineNextStationName() {
        return downLineNextStationName;
    }

    public void setDownLineNextStationName(String downLineNextStationName) {
        this.downLineNextStationName = downLineNextStationName;
    }

    public int getDownLineDistance() {
        return downLineDistance;
    }

    public void setDownLineDistance(int downLineDistance) {
        this.downLineDistance = downLineDistance;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // Zero tells Android that the written data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All field writing is left to ParcelableUtil.writeFieldsToParcel, so adding or changing a
        // field here changes what is written without any edit to this method.
        ParcelableUtil.writeFieldsToParcel(this, dest, flags);
    }
}
