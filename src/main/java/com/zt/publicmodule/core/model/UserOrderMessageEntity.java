/*
 * Serializable bean that carries a user's login phone and password together with a ticket booking
 * in progress: the chosen line, stations, dates, passengers, images and prices, nearly all as
 * strings or string arrays. Other code fills it through setters and reads it back through getters,
 * and nothing here validates or converts a value. Two reset methods split the state: clearUserInfo
 * wipes only the credentials, while clearData wipes most booking selections and leaves the
 * credentials and a set of ids, counts and prices as they were.
 */
package com.zt.publicmodule.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserOrderMessageEntity implements Serializable {

    /**
     * Fixed at 1L; changing it makes instances serialized under the old value fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Fields with an initial empty string read as "" rather than null before any setter runs.
     * Fields declared without an initializer, such as type or lineId, start as null, so callers
     * must handle both cases.
     */
    private String phone = "";  //用户登录电话
    private String password = ""; //密码
    private String stationLineId = "";
    private String lineNum = "";  //线路编号
    private String lineName = "";
    private String planId = "";
    private String userSelectedGoTime = "";
    /**
     * Created once per instance. clearData empties it in place, so a list handed in through
     * setUserSelectGoList or taken from the getter is emptied too. Setting it to null makes a
     * later clearData throw NullPointerException.
     */
    private ArrayList<String> userSelectGoList = new ArrayList<String>();
    private String startStation = ""; //起始站
    private String endStation = ""; //终点站
    private String onStation = ""; //上车站
    private String offStation = ""; //下车站
    private String startDate = ""; //开始日期
    private String endDate = ""; //结束日期
    private String goDate = ""; //选择 去程 乘车日期
    private String calendarState = "";
    private String hasBack = "";
    private String type;
    private String lineId; //线路ID
    private String nextIssueId;
    private String issueId;
    private String dateList; //  选中的 日期——时间
    private String num; //购票张数
    /**
     * The passenger arrays are stored and returned as given, with no copying and no length check
     * against one another. clearData sets names, phones, codes and upStationNames back to null, so
     * readers must null-check them after a reset.
     */
    private String[] names; //所有乘车人姓名
    private String[] phones; // 所有乘车人 的电话
    private String[] codes;
    private String[] upStationNames; //所有上车点
    private String startTime; //发车时间
    private String totalPrice;
    private String days;
    private String onStationList;
    private String issueType;
    private String imageUrl;
    private String state;
    /**
     * Defaults to "0", and clearData restores "0" rather than an empty string, so the field only
     * reads "" if a caller sets it so.
     */
    private String userType = "0";
    private String userSelectedDate = "";  //用户选择的日期
    private String mapImage;
    private String streeImage;
    private String androidDes;
    private String[] upStationIDNames; //所有上车点Id
    /**
     * Starts null and is not touched by clearData, so a list set for one booking stays until it is
     * replaced. Serializing the entity requires both the list and its CStopBean elements to be
     * serializable.
     */
    private List<CStopBean> cStopBeanArrayList;



    /**
     * Accessors for singlePrice, which is declared below them; the field starts null and clearData
     * leaves it unchanged.
     */
    public String getSinglePrice() {
        return singlePrice;
    }

    public void setSinglePrice(String singlePrice) {
        this.singlePrice = singlePrice;
    }

    private String singlePrice;

    /**
     * Resets only the login phone and password to empty strings and keeps the booking data.
     * clearData does not touch these two fields, so a full reset needs both calls.
     */
    public void clearUserInfo() {
        phone = "";
        password = "";
    }

    /**
     * Returns the booking selection to its start state: strings go to "", the passenger arrays to
     * null, the go-time list is emptied and userType goes back to "0". mapImage, streeImage,
     * androidDes and state start null but read "" after this call. It leaves planId, type, lineId,
     * issueId, nextIssueId, dateList, num, startTime, totalPrice, singlePrice, days,
     * onStationList, issueType, imageUrl, userSelectedDate, upStationIDNames and
     * cStopBeanArrayList as they were.
     */
    public void clearData() {
        stationLineId = "";
        lineNum = "";
        userSelectedGoTime = "";
        userSelectGoList.clear();
        startStation = "";
        endStation = "";
        onStation = "";
        offStation = "";
        names = null;
        phones = null;
        codes = null;
        upStationNames = null;
        startDate = "";
        endDate = "";
        goDate = "";
        calendarState = "";
        hasBack = "";
        mapImage = "";
        streeImage = "";
        androidDes = "";
        state = "";
        lineName = "";
        userType = "0";
    }

    /**
     * Returns the live list, not a copy; adding to or clearing the result changes this entity's
     * selection.
     */
    public ArrayList<String> getUserSelectGoList() {
        return userSelectGoList;
    }

    /**
     * Keeps the caller's list by reference, so later changes on either side are shared.
     */
    public void setUserSelectGoList(ArrayList<String> userSelectGoList) {
        this.userSelectGoList = userSelectGoList;
    }

    public String getMapImage() {
        return mapImage;
    }

    public void setMapImage(String mapImage) {
        this.mapImage = mapImage;
    }

    public String getStreeImage() {
        return streeImage;
    }

    public void setStreeImage(String streeImage) {
        this.streeImage = streeImage;
    }

    public String getAndroidDes() {
        return androidDes;
    }

    public void setAndroidDes(String androidDes) {
        this.androidDes = androidDes;
    }


    public String getOffStation() {
        return offStation;
    }

    public void setOffStation(String offStation) {
        this.offStation = offStation;
    }

    public String getCalendarState() {
        return calendarState;
    }

    public void setCalendarState(String calendarState) {
        this.calendarState = calendarState;
    }

    public String getHasBack() {
        return hasBack;
    }

    public void setHasBack(String hasBack) {
        this.hasBack = hasBack;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getGoDate() {
        return goDate;
    }

    public void setGoDate(String goDate) {
        this.goDate = goDate;
    }

    public String getOnStation() {
        return onStation;
    }

    public void setOnStation(String onStation) {
        this.onStation = onStation;
    }

    public String getUserSelectedGoTime() {
        return userSelectedGoTime;
    }

    public void setUserSelectedGoTime(String userSelectedGoTime) {
        this.userSelectedGoTime = userSelectedGoTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getStationLineId() {
        return stationLineId;
    }

    public void setStationLineId(String stationLineId) {
        this.stationLineId = stationLineId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNextIssueId() {
        return nextIssueId;
    }

    public void setNextIssueId(String nextIssueId) {
        this.nextIssueId = nextIssueId;
    }

    public String getIssueId() {
        return issueId;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public String getDateList() {
        return dateList;
    }

    public void setDateList(String dateList) {
        this.dateList = dateList;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * Returns the stored array itself, so writing to its elements changes the entity.
     */
    public String[] getNames() {
        return names;
    }

    public void setNames(String[] names) {
        this.names = names;
    }

    public String[] getPhones() {
        return phones;
    }

    public void setPhones(String[] phones) {
        this.phones = phones;
    }

    public String[] getCodes() {
        return codes;
    }

    public void setCodes(String[] codes) {
        this.codes = codes;
    }

    public String[] getUpStationNames() {
        return upStationNames;
    }

    public void setUpStationNames(String[] upStationNames) {
        this.upStationNames = upStationNames;
    }

    public String getStartStation() {
        return startStation;
    }

    public void setStartStation(String startStation) {
        this.startStation = startStation;
    }

    public String getEndStation() {
        return endStation;
    }

    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * Static accessor for the serialization id; it returns the constant 1L and has no link to
     * instance state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getOnStationList() {
        return onStationList;
    }

    public void setOnStationList(String onStationList) {
        this.onStationList = onStationList;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getUserSelectedDate() {
        return userSelectedDate;
    }

    public void setUserSelectedDate(String userSelectedDate) {
        this.userSelectedDate = userSelectedDate;
    }

    public String getIssueType() {
        return issueType;
    }

    public void setIssueType(String issueType) {
        this.issueType = issueType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getLineNum() {
        return lineNum;
    }

    public void setLineNum(String lineNum) {
        this.lineNum = lineNum;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    /**
     * Station ids are held apart from upStationNames, and unlike that array they are not reset by
     * clearData.
     */
    public String[] getUpStationIDNames() {
        return upStationIDNames;
    }

    public void setUpStationIDNames(String[] upStationIDNames) {
        this.upStationIDNames = upStationIDNames;
    }

    public List<CStopBean> getcStopBeanArrayList() {
        return cStopBeanArrayList;
    }

    public void setcStopBeanArrayList(List<CStopBean> cStopBeanArrayList) {
        this.cStopBeanArrayList = cStopBeanArrayList;
    }
}
