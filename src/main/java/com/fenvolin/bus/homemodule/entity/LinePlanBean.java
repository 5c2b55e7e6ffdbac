/*
 * Plain holder for one route plan summary: three text fields and four numbers for time, steps,
 * walking distance and cost. Fields keep Java defaults until set, so an unset title reads null and
 * an unset cost reads 0.0. No setter checks its input, so negative or zero values are stored as
 * given and callers must handle them.
 */
package com.fenvolin.bus.homemodule.entity;

public class LinePlanBean {
    private String title;
    private String subTitle;
    private String rightTag;
    private long timeMinutes;
    private int steps;
    private float walkDistance;

    private float cost;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getRightTag() {
        return rightTag;
    }

    public void setRightTag(String rightTag) {
        this.rightTag = rightTag;
    }

    public long getTimeMinutes() {
        return timeMinutes;
    }

    public void setTimeMinutes(long timeMinutes) {
        this.timeMinutes = timeMinutes;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public float getWalkDistance() {
        return walkDistance;
    }

    public void setWalkDistance(float walkDistance) {
        this.walkDistance = walkDistance;
    }

    public float getCost() {
        return cost;
    }

    public void setCost(float cost) {
        this.cost = cost;
    }
}
