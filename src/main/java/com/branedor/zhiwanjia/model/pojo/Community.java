/*
 * Serializable record of one residential community: its key, name, address, management phone and
 * organization key. All values are strings and read-only through getters, including the phone.
 */
package com.branedor.zhiwanjia.model.pojo;

import java.io.Serializable;

/** 小区信息 */
public class Community implements Serializable {

	private static final long serialVersionUID = 919655947664834616L;

	/** 小区主键 */
	private String communityId;
	/** 小区名称 */
	private String communityName;
	/** 小区地址 */
	private String address;
	/** 物业电话 */
	private String telephone;
	/** 物业机构主键 */
	private String organizationId;

	public String getCommunityId() {
		return communityId;
	}
	public String getCommunityName() {
		return communityName;
	}
	public String getAddress() {
		return address;
	}
	public String getTelephone() {
		return telephone;
	}
	public String getOrganizationId() {
		return organizationId;
	}
}
