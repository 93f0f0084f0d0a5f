/*
 * Holds three string identifiers of a household entry with plain getters and setters; all of them
 * start as null.
 */
package com.branedor.zhiwanjia.model.pojo;

import java.io.Serializable;

/** 户主信息    */
public class House implements Serializable{

	/**
	 * Fixed serialization id; changing it breaks reading instances serialized earlier.
	 */
	private static final long serialVersionUID = 9120087422780802627L;

	/** 户主主键   */
	private String houseId;
	/** 户主id   */
	private String houseNum;
	/** 户主编号   */
	private String houseNumber;
	
	public String getHouseId() {
		return houseId;
	}
	public String getHouseNum() {
		return houseNum;
	}
	/**
	 * houseNum and houseNumber are separate fields, so setting one does not change the other.
	 */
	public String getHouseNumber() {
		return houseNumber;
	}
	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}
	public void setHouseNum(String houseNum) {
		this.houseNum = houseNum;
	}
	public void setHouseNumber(String houseNumber) {
		this.houseNumber = houseNumber;
	}
}
