/*
 * Groups five separate ad lists, one per kind: normal, line, stop, location and plain Ad. Each
 * list starts null and stays null until its setter runs.
 */
package com.zt.publicmodule.core.model;

import java.util.List;

public class AdResult {
	private List<AdNormal> normal;
	private List<AdLine> line;
	private List<AdStop> stop;
	private List<AdLocation> location;
	/**
	 * Like the other four lists, this may be null when a result never set it, so check it before
	 * iterating.
	 */
	private List<Ad> ad;

	public List<AdNormal> getNormal() {
		return normal;
	}

	public void setNormal(List<AdNormal> normal) {
		this.normal = normal;
	}

	public List<AdLine> getLine() {
		return line;
	}

	public void setLine(List<AdLine> line) {
		this.line = line;
	}

	public List<AdStop> getStop() {
		return stop;
	}

	public void setStop(List<AdStop> stop) {
		this.stop = stop;
	}

	public List<AdLocation> getLocation() {
		return location;
	}

	public void setLocation(List<AdLocation> location) {
		this.location = location;
	}

	public List<Ad> getAd() {
		return ad;
	}

	public void setAd(List<Ad> ad) {
		this.ad = ad;
	}
}
