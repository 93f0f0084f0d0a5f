/*
 * Holds one carpool posting as a mutable bean. Each private field has a getter that returns the
 * stored value unchanged and a setter that overwrites it. Nothing is validated, copied or derived.
 * Every String starts null and both ints start at 0 until a setter runs, so readers must allow for
 * fields that were never filled. Implementing Serializable lets Java serialization write out and
 * read back the whole object field by field.
 */
package com.branedor.zhiwanjia.model.pojo;

import java.io.Serializable;

public class Carpooling implements Serializable{
	
	/**
	 * Fixed stream version: changing it makes Carpooling objects serialized under the old value
	 * fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -6589358698204780055L;
	private String carpoolId;						// 拼车ID
	private int carpoolType;							// 行程类别
	private String userName;							// 会员姓名  			
	private String userhead;							// 会员头像			
	private String carpoolTitle;						// 行程标题		
	private String departure;						// 出发地 
	private String destination;						// 目的地
	/**
	 * Kept as free text. Nothing here parses or checks the date format, and comparing two values
	 * orders them as strings, not as times.
	 */
	private String departureTime;					// 出发时间
	/**
	 * Plain int that only changes through setReplyCount. Nothing here increments it when a reply
	 * is added.
	 */
	private int replyCount;							// 回复数量
	private String carpoolContent;					// 行程信息
	private String linkMan;							// 联系人
	private String mobile;							// 联系电话
	private String createDate;						// 创建时间				
	private String userNum;							// 用户编号

	public String getCarpoolContent() {
		return carpoolContent;
	}
	public String getCarpoolId() {
		return carpoolId;
	}
	public String getCarpoolTitle() {
		return carpoolTitle;
	}
	public int getCarpoolType() {
		return carpoolType;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getDeparture() {
		return departure;
	}

	public String getDepartureTime() {
		return departureTime;
	}

	public String getDestination() {
		return destination;
	}
	
	public String getLinkMan() {
		return linkMan;
	}
	
	public String getMobile() {
		return mobile;
	}
	
	public int getReplyCount() {
		return replyCount;
	}

	public String getUserName() {
		return userName;
	}
	
	public String getUserNum() {
		return userNum;
	}

	public String getUserhead() {
		return userhead;
	}

	public void setCarpoolContent(String carpoolContent) {
		this.carpoolContent = carpoolContent;
	}

	public void setCarpoolId(String carpoolId) {
		this.carpoolId = carpoolId;
	}

	public void setCarpoolTitle(String carpoolTitle) {
		this.carpoolTitle = carpoolTitle;
	}

	public void setCarpoolType(int carpoolType) {
		this.carpoolType = carpoolType;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setDeparture(String departure) {
		this.departure = departure;
	}

	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserNum(String userNum) {
		this.userNum = userNum;
	}

	public void setUserhead(String userhead) {
		this.userhead = userhead;
	}
	
}
