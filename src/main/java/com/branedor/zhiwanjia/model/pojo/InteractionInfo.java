/*
 * Holds one neighborhood interaction post: its id, content and creation time, the author name,
 * click and reply counters, and two int flags for essence and pinned state. Values pass through
 * the accessors unchanged.
 */
package com.branedor.zhiwanjia.model.pojo;

import java.io.Serializable;

/** 邻里互动   */
public class InteractionInfo implements Serializable{
	
	/**
	 * Fixed serialization id; changing it breaks reading instances serialized earlier.
	 */
	private static final long serialVersionUID = -5527911509560580309L;
	/** 点击数量   */
	private long clickNum;
	/** 邻里互动创建时间   */
	private String createDate;
	/** 邻里互动内容   */
	private String interactionContent;
	/** 邻里互动主键   */
	private String interactionId;
	/** 是否精华	*/
	private int isEssence;
	/** 是否置顶	*/
	private int isStick;

	/** 回复数量   */
	private long replyCount;
	/** 用户名称   */
	private String userName;
	
	/**
	 * The counters are long, so they hold values above Integer.MAX_VALUE (2147483647) without
	 * wrapping.
	 */
	public long getClickNum() {
		return clickNum;
	}
	public String getCreateDate() {
		return createDate;
	}
	public String getInteractionContent() {
		return interactionContent;
	}
	public String getInteractionId() {
		return interactionId;
	}

	/**
	 * The flag is a raw int that defaults to 0; this class does not map it to a boolean, so
	 * callers compare the value themselves.
	 */
	public int getIsEssence() {
		return isEssence;
	}

	public int getIsStick() {
		return isStick;
	}

	public long getReplyCount() {
		return replyCount;
	}
	public String getUserName() {
		return userName;
	}
	public void setClickNum(long clickNum) {
		this.clickNum = clickNum;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public void setInteractionContent(String interactionContent) {
		this.interactionContent = interactionContent;
	}
	public void setInteractionId(String interactionId) {
		this.interactionId = interactionId;
	}
	public void setIsEssence(int isEssence) {
		this.isEssence = isEssence;
	}

	public void setIsStick(int isStick) {
		this.isStick = isStick;
	}

	public void setReplyCount(long replyCount) {
		this.replyCount = replyCount;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
}
