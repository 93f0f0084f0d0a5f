/*
 * Holds a single reply to a carpool posting as a serializable bean. Its getters and setters pass
 * field values straight through, and all five fields are Strings that stay null until set.
 */
package com.branedor.zhiwanjia.model.pojo;

import java.io.Serializable;

public class CarpoolingComment implements Serializable{
	
	/**
	 * Fixed stream version: altering it breaks reading back CarpoolingComment objects serialized
	 * under the old value.
	 */
	private static final long serialVersionUID = -1347549886424777184L;
	private String carpoolReplyId;			//回复id
	private String userName;				//用户姓名
	private String userhead;				//用户头像
	private String content;					//回复内容
	private String createDate;				//创建时间
	
	public String getCarpoolReplyId() {
		return carpoolReplyId;
	}
	public String getContent() {
		return content;
	}
	public String getCreateDate() {
		return createDate;
	}
	public String getUserName() {
		return userName;
	}
	public String getUserhead() {
		return userhead;
	}
	public void setCarpoolReplyId(String carpoolReplyId) {
		this.carpoolReplyId = carpoolReplyId;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setUserhead(String userhead) {
		this.userhead = userhead;
	}
}
