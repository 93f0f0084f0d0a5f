/*
 * Holds one reply to a neighbor post: the link back to that post through neighborNewsId, plus the
 * reply id, text, time and replying user name. It extends BaseResponse, so each reply also carries
 * the inherited response fields.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;

/** 我的邻居回复    */
public class NeighborReply extends BaseResponse implements Serializable{

	/**
	 * Fixed serialization id; changing it breaks reading instances serialized earlier.
	 */
	private static final long serialVersionUID = -6191937216864282104L;

	/** 我的邻居主键   */
	private String neighborNewsId;
	/** 我的邻居回复主键   */
	private String neighborReplyId;
	/** 我的邻居回复内容   */
	private String replyContent;
	/** 我的邻居回复时间   */
	private String replyDate;
	/** 我的邻居回复用户名称   */
	private String replyUserName;
	
	public String getNeighborNewsId() {
		return neighborNewsId;
	}
	public String getNeighborReplyId() {
		return neighborReplyId;
	}
	public String getReplyContent() {
		return replyContent;
	}
	public String getReplyDate() {
		return replyDate;
	}
	public String getReplyUserName() {
		return replyUserName;
	}
	/**
	 * Sets the link to the parent post; nothing here keeps it in step with the NeighborNews whose
	 * list holds this reply.
	 */
	public void setNeighborNewsId(String neighborNewsId) {
		this.neighborNewsId = neighborNewsId;
	}
	public void setNeighborReplyId(String neighborReplyId) {
		this.neighborReplyId = neighborReplyId;
	}
	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}
	public void setReplyDate(String replyDate) {
		this.replyDate = replyDate;
	}
	public void setReplyUserName(String replyUserName) {
		this.replyUserName = replyUserName;
	}
	
}
