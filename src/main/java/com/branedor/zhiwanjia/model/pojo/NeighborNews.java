/*
 * Holds one neighbor post: its id, community id, text and attachment string, send and display
 * times, author name and avatar, and its replies as a list of NeighborReply. Each NeighborReply
 * also stores a neighborNewsId, which nothing here checks against this post's id. The accessors
 * store and return values as given.
 */
package com.branedor.zhiwanjia.model.pojo;

import java.io.Serializable;
import java.util.List;

/** 我的邻居信息    */
public class NeighborNews implements Serializable{

	/**
	 * Fixed serialization id; changing it breaks reading instances serialized earlier.
	 */
	private static final long serialVersionUID = -2738729423148578839L;
	/** 我的邻居图片   */
	private String attachMents;
	/** 小区id   */
	private String communityId;
	/** 我的邻居主键   */
	private String neighborNewsId;
	/** 邻里我的 ，邻居回复列表    */
	private List<NeighborReply> neighborReplyList;
	/** 我的邻居内容   */
	private String newsContent;
	/** 发送时间   */
	private String sendDate;
	/** 展示时间   */
	private String showTime;
	/** 用户名称   */
	private String userName;
	/** 用户头像   */
	private String userhead;
	
	/**
	 * Attachments are kept as a single String, not a list, so any splitting into separate items is
	 * left to the caller.
	 */
	public String getAttachMents() {
		return attachMents;
	}
	public String getCommunityId() {
		return communityId;
	}
	public String getNeighborNewsId() {
		return neighborNewsId;
	}
	public List<NeighborReply> getNeighborReplyList() {
		return neighborReplyList;
	}
	public String getNewsContent() {
		return newsContent;
	}
	public String getSendDate() {
		return sendDate;
	}
	public String getShowTime() {
		return showTime;
	}
	public String getUserName() {
		return userName;
	}
	public String getUserhead() {
		return userhead;
	}
	public void setAttachMents(String attachMents) {
		this.attachMents = attachMents;
	}
	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}
	public void setNeighborNewsId(String neighborNewsId) {
		this.neighborNewsId = neighborNewsId;
	}
	/**
	 * Keeps the caller's list reference rather than a copy; the field is null until this is
	 * called.
	 */
	public void setNeighborReplyList(List<NeighborReply> neighborReplyList) {
		this.neighborReplyList = neighborReplyList;
	}
	public void setNewsContent(String newsContent) {
		this.newsContent = newsContent;
	}
	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}
	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setUserhead(String userhead) {
		this.userhead = userhead;
	}
	
}
