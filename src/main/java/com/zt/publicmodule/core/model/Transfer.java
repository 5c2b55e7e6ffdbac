/*
 * Holds a start point and an end point, each as a name plus latitude and longitude, together with
 * an id, a flag and a query count with its last query time. It moves as a Parcelable whose CREATOR
 * and writeToParcel both go through ParcelableUtil.
 */
package com.zt.publicmodule.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zt.publicmodule.core.util.ParcelableUtil;

public class Transfer implements Parcelable {

	public static final Parcelable.Creator<Transfer> CREATOR = ParcelableUtil
			.newCreator(Transfer.class);

	/**
	 * An int id, unlike the String ids used in the other models; it is zero until setId is called.
	 */
	private int id;
	private String startPosition;
	private double startLat;
	private double startLng;
	private String endPosition;
	private double endLat;
	private double endLng;

	/**
	 * An int whose meaning is not defined here; it is zero until set.
	 */
	private int flag;

	/**
	 * Changed only through setQueryTimes, and lastQueryTime only through its own setter; nothing
	 * here increments or stamps them.
	 */
	private int queryTimes;
	private String lastQueryTime;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writing every field is left to ParcelableUtil, so new fields are picked up without
		// editing this method.
		ParcelableUtil.writeFieldsToParcel(this, dest, flags);
	}

	public String getStartPosition() {
		return startPosition;
	}

	public void setStartPosition(String startPosition) {
		this.startPosition = startPosition;
	}

	public double getStartLat() {
		return startLat;
	}

	public void setStartLat(double startLat) {
		this.startLat = startLat;
	}

	public double getStartLng() {
		return startLng;
	}

	public void setStartLng(double startLng) {
		this.startLng = startLng;
	}

	public String getEndPosition() {
		return endPosition;
	}

	public void setEndPosition(String endPosition) {
		this.endPosition = endPosition;
	}

	public double getEndLat() {
		return endLat;
	}

	public void setEndLat(double endLat) {
		this.endLat = endLat;
	}

	public double getEndLng() {
		return endLng;
	}

	public void setEndLng(double endLng) {
		this.endLng = endLng;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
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

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
