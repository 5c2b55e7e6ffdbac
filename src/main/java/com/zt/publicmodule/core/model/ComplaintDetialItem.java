/*
 * Holds one entry in a complaint's detail list: an order number, reply time, description and role
 * name. All four are Strings and have plain accessors.
 */
package com.zt.publicmodule.core.model;

public class ComplaintDetialItem {
	/**
	 * Kept as a String, so any ordering by this value compares text rather than numbers.
	 */
	private String orderNum;
	private String replyTime;
	private String description;
	private String roleName;
	
	
	
	public String getRoleName() {
		return roleName;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	public String getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
	public String getReplyTime() {
		return replyTime;
	}
	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	
}
