/*
 * Records one bus line query: the city code, the line id, the matching BusLine object, a selection
 * flag, a query count and the last query time. Every field is set from outside and nothing is
 * computed here.
 */
package com.zt.publicmodule.core.model;

public class BusLineHistory {
    private String cityCode;
    private String lineId;
    /**
     * Kept next to lineId, but nothing here ties the two together, so a caller that changes one
     * must update the other.
     */
    private BusLine busLine;
    private boolean isSelected;
    /**
     * Only setQueryTimes changes this count, and lastQueryTime likewise only through its setter;
     * no code here increments either one.
     */
    private int queryTimes;
    private String lastQueryTime;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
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

    public BusLine getBusLine() {
        return busLine;
    }

    public void setBusLine(BusLine busLine) {
        this.busLine = busLine;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }
}
