/*
 * Holds one status entry of an order as plain values. They are read and written only through
 * getters and setters, with no checks and no derived data. Dates stay strings, so nothing here
 * parses or formats them.
 */
package com.branedor.zhiwanjia.model.pojo;

import java.io.Serializable;

/** 订单状态   */
public class FlashPurchaseOrderState implements Serializable{

	/**
	 * Fixed serialization id; changing it makes instances serialized earlier fail to deserialize
	 * with an InvalidClassException.
	 */
	private static final long serialVersionUID = -2454352529130810735L;
	/** 状态创建日期   */
	private String createDate;
	/** 状态描述   */
	private String remark;
	/** 状态   */
	private String shopOrderStatusId;
	/** 状态展示时间   */
	private String showDate;
	/** 状态名称   */
	private String statusName;
	/** 编号   */
	private int statusNo;
	
	public String getCreateDate() {
		return createDate;
	}
	public String getRemark() {
		return remark;
	}
	public String getShopOrderStatusId() {
		return shopOrderStatusId;
	}
	public String getShowDate() {
		return showDate;
	}
	public String getStatusName() {
		return statusName;
	}
	/**
	 * Returns 0 until setStatusNo is called, since an int field defaults to zero.
	 */
	public int getStatusNo() {
		return statusNo;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setShopOrderStatusId(String shopOrderStatusId) {
		this.shopOrderStatusId = shopOrderStatusId;
	}
	public void setShowDate(String showDate) {
		this.showDate = showDate;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
	public void setStatusNo(int statusNo) {
		this.statusNo = statusNo;
	}
	
}
