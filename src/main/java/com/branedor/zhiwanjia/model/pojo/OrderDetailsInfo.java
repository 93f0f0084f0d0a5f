/*
 * Holds one order line: id, product name, quantity and unit cost as strings, a float subtotal, and
 * a creation time.
 */
package com.branedor.zhiwanjia.model.pojo;

import java.io.Serializable;

/** 订单详情   */
public class OrderDetailsInfo implements Serializable{

	/**
	 * Fixed serialization id; changing it breaks reading instances serialized earlier.
	 */
	private static final long serialVersionUID = -267730791540157706L;

	/** 创建时间   */
	private String createDate;
	/** 订单详情主键   */
	private String orderDetailsId;
	/** 名称   */
	private String productName;
	/** 数量   */
	private String quantity;
	/** 小计   */
	private float subTotal;
	/** 单价   */
	private String unitCost;
	
	public String getCreateDate() {
		return createDate;
	}
	public String getOrderDetailsId() {
		return orderDetailsId;
	}
	public String getProductName() {
		return productName;
	}
	public String getQuantity() {
		return quantity;
	}
	public float getSubTotal() {
		return subTotal;
	}
	public String getUnitCost() {
		return unitCost;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public void setOrderDetailsId(String orderDetailsId) {
		this.orderDetailsId = orderDetailsId;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	/**
	 * subTotal is stored as given, not computed from quantity and unitCost. As a float it keeps
	 * about seven significant digits, so 19.9f is held as roughly 19.8999996.
	 */
	public void setSubTotal(float subTotal) {
		this.subTotal = subTotal;
	}
	public void setUnitCost(String unitCost) {
		this.unitCost = unitCost;
	}
	
}
