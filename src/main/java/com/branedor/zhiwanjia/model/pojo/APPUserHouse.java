/*
 * Serializable record of one of the user's houses. It pairs the house's key and number with its
 * owner's key and name, and has only getters.
 */
package com.branedor.zhiwanjia.model.pojo;

import java.io.Serializable;

/** 用户常用房屋 */
public class APPUserHouse implements Serializable {

	private static final long serialVersionUID = 2132119618617863593L;

	/** 房屋主键 */
	private String houseId;
	/** 房屋编号 */
	private String houseNumber;
	/** 户主主键 */
	private String houseOwnerId;
	/** 户主姓名 */
	private String houseOwnerName;

	public String getHouseId() {
		return houseId;
	}
	public String getHouseNumber() {
		return houseNumber;
	}
	public String getHouseOwnerId() {
		return houseOwnerId;
	}
	public String getHouseOwnerName() {
		return houseOwnerName;
	}
}
