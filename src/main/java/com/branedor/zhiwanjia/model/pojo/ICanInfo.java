/*
 * Holds the summary fields of one post (its id, title, content, tags, type and reply count) on top
 * of the state inherited from AbstractEntity. The accessors only copy values in and out.
 */
package com.branedor.zhiwanjia.model.pojo;

import java.io.Serializable;

/** 志同道合   */
public class ICanInfo extends AbstractEntity implements Serializable{

	/**
	 * Fixed serialization id; changing it breaks reading instances serialized earlier.
	 */
	private static final long serialVersionUID = -7984223905247946605L;

	/** 志同道合内容   */
	private String icanDetail;
	/** 志同道合主键   */
	private String icanId;
	/** 志同道合标签   */
	private String icanTags;
	/** 志同道合标题   */
	private String icanTitle;
	/** 志同道合分类   */
	private int icanType;
	/** 回复数量   */
	private int replyCount;
	
	public String getIcanDetail() {
		return icanDetail;
	}
	public String getIcanId() {
		return icanId;
	}
	public String getIcanTags() {
		return icanTags;
	}
	public String getIcanTitle() {
		return icanTitle;
	}
	public int getIcanType() {
		return icanType;
	}
	/**
	 * Returns whatever setReplyCount stored, 0 by default; nothing in this class counts replies.
	 */
	public int getReplyCount() {
		return replyCount;
	}
	public void setIcanDetail(String icanDetail) {
		this.icanDetail = icanDetail;
	}
	public void setIcanId(String icanId) {
		this.icanId = icanId;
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
	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}
}
