/*
 * Holds an ad category: a closeable setting plus a list of ads that can be set whole or grown one
 * at a time with addAd. It is sent through a Parcel by way of ParcelableUtil, which supplies both
 * CREATOR and the field writing.
 */
package com.zt.publicmodule.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zt.publicmodule.core.util.ParcelableUtil;

import java.util.ArrayList;
import java.util.List;

public class AdCatelog implements Parcelable {

	public static final Parcelable.Creator<AdCatelog> CREATOR = ParcelableUtil
			.newCreator(AdCatelog.class);

	private String closeable = "";

	/**
	 * Starts as an empty list, so addAd works without calling setAdlist first. After
	 * setAdlist(null), addAd throws a NullPointerException.
	 */
	private List<Ad> adlist = new ArrayList<Ad>();

	public String getCloseable() {
		return closeable;
	}

	public void setCloseable(String closeable) {
		this.closeable = closeable;
	}

	public List<Ad> getAdlist() {
		return adlist;
	}

	public void setAdlist(List<Ad> adlist) {
		this.adlist = adlist;
	}

	public void addAd(Ad ad) {
		this.adlist.add(ad);
	}

	@Override
	public int describeContents() {
		// Zero means the parcel holds no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelableUtil.writeFieldsToParcel(this, dest, flags);
	}

}
