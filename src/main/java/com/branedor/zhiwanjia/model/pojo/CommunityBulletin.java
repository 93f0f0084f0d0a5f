/*
 * Carries one bulletin entry as a serializable bean. It has seven fields, six Strings and one int,
 * and each is read and written directly through its getter and setter with no checks.
 */
package com.branedor.zhiwanjia.model.pojo;

import java.io.Serializable;

public class CommunityBulletin implements Serializable {
	
	/**
	 * Fixed stream version for Java serialization. Changing it stops older serialized
	 * CommunityBulletin objects from being read back.
	 */
	private static final long serialVersionUID = -2001958447185326282L;
	
	private String messageId;
	private String title;
	private String url;
	private String date;
	private String tocommunityId;
	private String statusName;
	/**
	 * Numeric status kept alongside the text in statusName. The two are set separately and nothing
	 * keeps them in agreement. It defaults to 0 when never set.
	 */
	private int statuscode;
	
	public String getDate() {
		return date;
	}
	public String getMessageId() {
		return messageId;
	}
	public String getStatusName() {
		return statusName;
	}
	public int getStatuscode() {
		return statuscode;
	}
	public String getTitle() {
		return title;
	}
	public String getTocommunityId() {
		return tocommunityId;
	}
	public String getUrl() {
		return url;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
	public void setStatuscode(int statuscode) {
		this.statuscode = statuscode;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTocommunityId(String tocommunityId) {
		this.tocommunityId = tocommunityId;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	
}
