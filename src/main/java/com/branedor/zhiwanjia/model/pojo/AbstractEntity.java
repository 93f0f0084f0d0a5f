/*
 * Abstract serializable base that gives list items the publisher's avatar, name and display time.
 * All three are read-only through getters.
 */
package com.branedor.zhiwanjia.model.pojo;

import java.io.Serializable;

/** 列表项共有的发布者信息 */
public abstract class AbstractEntity implements Serializable {

	private static final long serialVersionUID = 2191575365069103949L;

	/** 发布者头像 */
	private String userhead;
	/** 发布者名称 */
	private String userName;
	/** 显示时间 */
	private String showTime;

	public String getUserhead() {
		return userhead;
	}
	public String getUserName() {
		return userName;
	}
	public String getShowTime() {
		return showTime;
	}
}
