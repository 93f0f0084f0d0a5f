/*
 * Holds the full detail of one post: its own fields, the poster's name, avatar and contact
 * details, plus two nested lists, one of ICanInfo entries and one of ICanReply entries. Because it
 * extends BaseResponse, a single object carries both the inherited response fields and the detail.
 * The setters store values as given, so replyCount is not derived from the reply list and may
 * differ from its size.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/** 志同道合详情   */
public class ICanDetail extends BaseResponse implements Serializable{

	/**
	 * Fixed serialization id; changing it breaks reading instances serialized earlier.
	 */
	private static final long serialVersionUID = -3912872002466692359L;
	/** 创建日期   */
	private String createDate;
	/** 志同道合内容   */
	private String icanDetail;
	/** 志同道合主键   */
	private String icanId;
	/** 志同道合列表   */
	private List<ICanInfo> icanList;
	/** 志同道合回复   */
	private List<ICanReply> icanReplieList;
	/** 志同道合标签   */
	private String icanTags;
	/** 志同道合标题   */
	private String icanTitle;
	/** 志同道合分类   */
	private int icanType;
	/** 联系人   */
	private String linkMan;
	/** 手机号   */
	private String phone;
	/** 回复数   */
	private int replyCount;
	/** 展示时间   */
	private String showTime;
	/**	用户名	*/
	private String userName;
	/** 头像   */
	private String userhead;
	
	public String getCreateDate() {
		return createDate;
	}
	public String getIcanDetail() {
		return icanDetail;
	}
	public String getIcanId() {
		return icanId;
	}
	/**
	 * Returns the stored list reference, not a copy; it is null until setIcanList runs.
	 */
	public List<ICanInfo> getIcanList() {
		return icanList;
	}
	public List<ICanReply> getIcanReplieList() {
		return icanReplieList;
	}
	public String getIcanTags() {
		return icanTags;
	}
	public String getIcanTitle() {
		return icanTitle;
	}
	/**
	 * The type is a plain int that this class does not interpret; it defaults to 0 until set.
	 */
	public int getIcanType() {
		return icanType;
	}
	public String getLinkMan() {
		return linkMan;
	}
	public String getPhone() {
		return phone;
	}
	public int getReplyCount() {
		return replyCount;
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
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public void setIcanDetail(String icanDetail) {
		this.icanDetail = icanDetail;
	}
	public void setIcanId(String icanId) {
		this.icanId = icanId;
	}
	public void setIcanList(List<ICanInfo> icanList) {
		this.icanList = icanList;
	}
	/**
	 * Stores the caller's reference, so later changes to that list are visible through
	 * getIcanReplieList.
	 */
	public void setIcanReplieList(List<ICanReply> icanReplieList) {
		this.icanReplieList = icanReplieList;
	}
	public void setIcanTags(String icanTags) {
		this.icanTags = icanTags;
	}
	public void setIcanTitle(String icanTitle) {
		this.icanTitle = icanTitle;
	}
	public void setIcanType(int icanType) {
		this.icanType = icanType;
	}
	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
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
