/*
 * One step of a repair's progress: a numeric status code, its display name and the time as a
 * string, all read-only.
 */
package com.branedor.zhiwanjia.model.pojo;

import java.io.Serializable;

/** 维修进度 */
public class RepairsStatus implements Serializable {

	private static final long serialVersionUID = 2999123686710634085L;

	/** 状态码 */
	private int status;
	/** 状态名称 */
	private String statusName;
	/** 时间 */
	private String date;

	public int getStatus() {
		return status;
	}
	public String getStatusName() {
		return statusName;
	}
	public String getDate() {
		return date;
	}
}
