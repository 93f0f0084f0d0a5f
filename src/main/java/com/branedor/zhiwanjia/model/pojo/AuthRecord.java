/*
 * One owner-verification application with its applicant, date, house, community and status. Every
 * field is read-only.
 */
package com.branedor.zhiwanjia.model.pojo;

import java.io.Serializable;

/** 业主认证记录 */
public class AuthRecord implements Serializable {

	private static final long serialVersionUID = 2897019354774810385L;

	/** 认证记录主键 */
	private String authHouseOwnerId;
	/** 申请人 */
	private String userName;
	/** 申请日期 */
	private String date;
	/** 房屋编号 */
	private String houseNumber;
	/** 认证状态, "1" = 已通过 */
	private String status;
	/** 状态名称 */
	private String statusName;
	/** 小区名称 */
	private String communityName;

	public String getAuthHouseOwnerId() {
		return authHouseOwnerId;
	}
	public String getUserName() {
		return userName;
	}
	public String getDate() {
		return date;
	}
	public String getHouseNumber() {
		return houseNumber;
	}
	/**
	 * The status is a string, so test it with equals against "1" rather than parsing it.
	 * statusName carries the readable label separately.
	 */
	public String getStatus() {
		return status;
	}
	public String getStatusName() {
		return statusName;
	}
	public String getCommunityName() {
		return communityName;
	}
}
