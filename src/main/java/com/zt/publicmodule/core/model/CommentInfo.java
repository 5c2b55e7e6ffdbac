/*
 * Holds one comment entry: the member's phone, a description, the creation time text and a numeric
 * star rating.
 */
package com.zt.publicmodule.core.model;

public class CommentInfo {

    private String memberPhone;
    private String des;
    private String createTimes;
    /**
     * The only numeric field here; as a double it can hold fractional ratings such as 4.5.
     */
    private double star;

    public double getStar() {
        return star;
    }

    public void setStar(double star) {
        this.star = star;
    }

    public String getMemberPhone() {
        return memberPhone;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getCreateTimes() {
        return createTimes;
    }

    public void setCreateTimes(String createTimes) {
        this.createTimes = createTimes;
    }
}
