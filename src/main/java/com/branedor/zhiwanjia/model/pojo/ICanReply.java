/*
 * Holds one reply to a post: its id, content and creation time, the replying user's name and
 * avatar, plus egg and flower values. Every field, egg and flower included, is a String, so any
 * arithmetic on them must parse first. Integer.parseInt throws NumberFormatException on null or
 * non-digit text.
 */
package com.branedor.zhiwanjia.model.pojo;

import java.io.Serializable;

/** 志同道合回复    */
public class ICanReply implements Serializable{

	/**
	 * Fixed serialization id; changing it breaks reading instances serialized earlier.
	 */
	private static final long serialVersionUID = 4790094145652844815L;

	/** 创建时间   */
	private String createDate;
	/** 鸡蛋   */
	private String egg;
	/** 鲜花   */
	private String flower;
	/** 志同道合回复内容   */
	private String icanReplyContent;
	/** 志同道合回复主键   */
	private String icanReplyId;
	/** 用户名称   */
	private String userName;
	/** 用户头像   */
	private String userhead;
	
	public String getCreateDate() {
		return createDate;
	}
	public String getEgg() {
		return egg;
	}
	public String getFlower() {
		return flower;
	}
	public String getIcanReplyContent() {
		return icanReplyContent;
	}
	public String getIcanReplyId() {
		return icanReplyId;
	}
	public String getUserName() {
		return userName;
	}
	public String getUserhead() {
		return userhead;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public void setEgg(String egg) {
		this.egg = egg;
	}
	public void setFlower(String flower) {
		this.flower = flower;
	}
	public void setIcanReplyContent(String icanReplyContent) {
		this.icanReplyContent = icanReplyContent;
	}
	public void setIcanReplyId(String icanReplyId) {
		this.icanReplyId = icanReplyId;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setUserhead(String userhead) {
		this.userhead = userhead;
	}
}
