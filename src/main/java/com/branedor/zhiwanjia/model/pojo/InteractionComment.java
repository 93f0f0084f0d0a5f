/*
 * Holds one reply on a neighborhood interaction post: the reply id, text and creation time, and
 * the replying user's name and avatar. All of them are strings with plain accessors.
 */
package com.branedor.zhiwanjia.model.pojo;

import java.io.Serializable;

/** 邻里互动评论    */
public class InteractionComment implements Serializable{

	/**
	 * Fixed serialization id; changing it breaks reading instances serialized earlier.
	 */
	private static final long serialVersionUID = -8918284743262217126L;

	/** 创建时间   */
	private String createDate;
	/** 邻里互动回复主键   */
	private String interactionReplyId;
	/** 邻里互动回复评论内容   */
	private String replyContent;
	/** 用户名称   */
	private String userName;
	/** 用户头像   */
	private String userhead;
	
	public String getCreateDate() {
		return createDate;
	}
	public String getInteractionReplyId() {
		return interactionReplyId;
	}
	public String getReplyContent() {
		return replyContent;
	}
	public String getUserName() {
		return userName;
	}
	public String getUserhead() {
		return userhead;
	}
	/**
	 * Stores the date text unchanged; no format is enforced, so any string is accepted.
	 */
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public void setInteractionReplyId(String interactionReplyId) {
		this.interactionReplyId = interactionReplyId;
	}
	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setUserhead(String userhead) {
		this.userhead = userhead;
	}
}
