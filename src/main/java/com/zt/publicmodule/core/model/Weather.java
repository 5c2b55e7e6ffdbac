/*
 * Plain holder for one weather lookup. It keeps the current temperature, a suggestion text, an
 * air-quality value and a city name as strings, plus a list of Forecase entries and the previous
 * day's data as a raw JSONObject. Every field starts null and is only set through setters.
 */
package com.zt.publicmodule.core.model;

import java.util.List;

import org.json.JSONObject;

public class Weather {

    private String currentWenDu;
    private String suggestStr;
    private String aqi;
    private String cityName;
	
	private List<Forecase> list;
	
	/**
	 * Kept as an unparsed org.json object, so readers pull their own keys from it.
	 */
	private JSONObject yesterdayObject;

	public String getCurrentWenDu() {
		return currentWenDu;
	}

	public void setCurrentWenDu(String currentWenDu) {
		this.currentWenDu = currentWenDu;
	}

	public String getSuggestStr() {
		return suggestStr;
	}

	public void setSuggestStr(String suggestStr) {
		this.suggestStr = suggestStr;
	}

	public List<Forecase> getList() {
		return list;
	}

	public void setList(List<Forecase> list) {
		this.list = list;
	}

	public JSONObject getYesterdayObject() {
		return yesterdayObject;
	}

	public void setYesterdayObject(JSONObject yesterdayObject) {
		this.yesterdayObject = yesterdayObject;
	}

	public String getAqi() {
		return aqi;
	}

	public void setAqi(String aqi) {
		this.aqi = aqi;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	
	
}
