/*
 * Records one feedback entry as a serializable bean of eleven fields, each with a pass-through
 * getter and setter and no validation. Two int fields, state and statusCode, default to 0 when
 * unset. The other nine are Strings that start null.
 */
package com.branedor.zhiwanjia.model.pojo;

import java.io.Serializable;

public class Complaint implements Serializable {
	
	/**
	 * Fixed stream version for Java serialization of Complaint.
	 */
	private static final long serialVersionUID = 4769073141583263295L;
	
	private String userId;			//用户ID
	private String communityId;	//小区id
	private String feebackId;		//反馈ID
	private String feebackDate;	//反馈日期
	private String houseNumber;	//楼号
	private String title;			//标题
	private String content;		//内容
	/**
	 * Held as one String. Nothing here splits, parses or checks its contents.
	 */
	private String attachMents;	//附件
	/**
	 * State code paired with stateName. Setting one does not update the other.
	 */
	private int state;				//状态
	private String stateName;		//状态描述
	/**
	 * Stored per record, separately from state, and 0 if never set.
	 */
	private int statusCode;		//返回码

	public String getAttachMents() {
		return attachMents;
	}
	public String getCommunityId() {
		return communityId;
	}
	public String getContent() {
		return content;
	}
	public String getFeebackDate() {
		return feebackDate;
	}
	public String getFeebackId() {
		return feebackId;
	}
	public String getHouseNumber() {
		return houseNumber;
	}
	public int getState() {
		return state;
	}
	public String getStateName() {
		return stateName;
	}
	public int getStatusCode() {
		return statusCode;
	}
	public String getTitle() {
		return title;
	}
	public String getUserId() {
		return userId;
	}
	public void setAttachMents(String attachMents) {
		this.attachMents = attachMents;
	}
	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setFeebackDate(String feebackDate) {
		this.feebackDate = feebackDate;
	}
	public void setFeebackId(String feebackId) {
		this.feebackId = feebackId;
	}
	public void setHouseNumber(String houseNumber) {
		this.houseNumber = houseNumber;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setStateName(String stateName) {
		this.stateName = stateName;
	}
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
}
