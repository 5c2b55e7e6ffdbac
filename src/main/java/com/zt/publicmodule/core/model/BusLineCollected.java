/*
 * Stores a saved line and stop together with the alert options tied to them, and moves them
 * between components as a Parcelable. writeToParcel and the Parcel constructor each handle the
 * same 23 fields in the same order. The nested BusLine goes through Java serialization inside the
 * parcel rather than as a Parcelable. CREATOR is the entry point Android uses to rebuild an
 * instance from that byte stream.
 */
package com.zt.publicmodule.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收藏的线路站点与到站提醒设置（表 buslinecollected 的一行）。Parcelable：随 Intent 传给到站服务，线路一起带上。
 */
public class BusLineCollected implements Parcelable {

    /**
     * Android looks up this public static field by its exact name when unparceling.
     * createFromParcel hands the parcel to the matching constructor, and newArray lets Parcel
     * build typed arrays.
     */
    public static final Parcelable.Creator<BusLineCollected> CREATOR = new Parcelable.Creator<BusLineCollected>() {
        @Override
        public BusLineCollected createFromParcel(Parcel in) {
            return new BusLineCollected(in);
        }

        @Override
        public BusLineCollected[] newArray(int size) {
            return new BusLineCollected[size];
        }
    };

    private String lineId;
    private String stopId;
    private double jingdu;
    private double weidu;
    private int direction;
    private String phone;
    private int isDeleted;
    private int upload;
    private String cityCode;
    private String currentStopName;
    private int order;
    private int earilierStop;
    private int vibrationCounts;
    private String soundPath;
    private String soundName;
    private String ringId;
    private String isInnerRing;
    /**
     * In a parcel this is stored as a byte, 1 for true and 0 for false, and it reads back as true
     * for any nonzero byte.
     */
    private boolean openService;
    private int queryTimes;
    private String lastQueryTime;
    private String endStopName;
    /**
     * This is written with writeSerializable, so BusLine and every type it holds must stay
     * Serializable, or writeToParcel fails at run time.
     */
    private BusLine busLine;
    /** 距离站数，收藏接口返回前为 "-4"（未知） */
    private String stopNum = "-4";

    /**
     * The no-arg constructor is for callers that fill the fields with setters. Numbers start at 0,
     * the boolean is false, and the strings are null except stopNum.
     */
    public BusLineCollected() {
    }

    /**
     * A Parcel carries no field names, so each read here must match the write of the same position
     * and type in writeToParcel. Inserting, removing or swapping a field on one side only makes
     * every later field read the wrong bytes.
     */
    protected BusLineCollected(Parcel in) {
        lineId = in.readString();
        stopId = in.readString();
        jingdu = in.readDouble();
        weidu = in.readDouble();
        direction = in.readInt();
        phone = in.readString();
        isDeleted = in.readInt();
        upload = in.readInt();
        cityCode = in.readString();
        currentStopName = in.readString();
        order = in.readInt();
        earilierStop = in.readInt();
        vibrationCounts = in.readInt();
        soundPath = in.readString();
        soundName = in.readString();
        ringId = in.readString();
        isInnerRing = in.readString();
        openService = in.readByte() != 0;
        queryTimes = in.readInt();
        lastQueryTime = in.readString();
        endStopName = in.readString();
        // readSerializable returns Object, hence the cast; a null busLine that was written comes
        // back as null.
        busLine = (BusLine) in.readSerializable();
        stopNum = in.readString();
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getStopId() {
        return stopId;
    }

    public void setStopId(String stopId) {
        this.stopId = stopId;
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

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public int getUpload() {
        return upload;
    }

    public void setUpload(int upload) {
        this.upload = upload;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCurrentStopName() {
        return currentStopName;
    }

    public void setCurrentStopName(String currentStopName) {
        this.currentStopName = currentStopName;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getEarilierStop() {
        return earilierStop;
    }

    public void setEarilierStop(int earilierStop) {
        this.earilierStop = earilierStop;
    }

    public int getVibrationCounts() {
        return vibrationCounts;
    }

    public void setVibrationCounts(int vibrationCounts) {
        this.vibrationCounts = vibrationCounts;
    }

    public String getSoundPath() {
        return soundPath;
    }

    public void setSoundPath(String soundPath) {
        this.soundPath = soundPath;
    }

    public String getSoundName() {
        return soundName;
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }

    public String getRingId() {
        return ringId;
    }

    public void setRingId(String ringId) {
        this.ringId = ringId;
    }

    public String getIsInnerRing() {
        return isInnerRing;
    }

    public void setIsInnerRing(String isInnerRing) {
        this.isInnerRing = isInnerRing;
    }

    public boolean isOpenService() {
        return openService;
    }

    public void setOpenService(boolean openService) {
        this.openService = openService;
    }

    public int getQueryTimes() {
        return queryTimes;
    }

    public void setQueryTimes(int queryTimes) {
        this.queryTimes = queryTimes;
    }

    public String getLastQueryTime() {
        return lastQueryTime;
    }

    public void setLastQueryTime(String lastQueryTime) {
        this.lastQueryTime = lastQueryTime;
    }

    public String getEndStopName() {
        return endStopName;
    }

    public void setEndStopName(String endStopName) {
        this.endStopName = endStopName;
    }

    public BusLine getBusLine() {
        return busLine;
    }

    public void setBusLine(BusLine busLine) {
        this.busLine = busLine;
    }

    public String getStopNum() {
        return stopNum;
    }

    public void setStopNum(String stopNum) {
        this.stopNum = stopNum;
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lineId);
        dest.writeString(stopId);
        dest.writeDouble(jingdu);
        dest.writeDouble(weidu);
        dest.writeInt(direction);
        dest.writeString(phone);
        dest.writeInt(isDeleted);
        dest.writeInt(upload);
        dest.writeString(cityCode);
        dest.writeString(currentStopName);
        dest.writeInt(order);
        dest.writeInt(earilierStop);
        dest.writeInt(vibrationCounts);
        dest.writeString(soundPath);
        dest.writeString(soundName);
        dest.writeString(ringId);
        dest.writeString(isInnerRing);
        dest.writeByte((byte) (openService ? 1 : 0));
        dest.writeInt(queryTimes);
        dest.writeString(lastQueryTime);
        dest.writeString(endStopName);
        dest.writeSerializable(busLine);
        dest.writeString(stopNum);
    }
}
