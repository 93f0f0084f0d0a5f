/*
 * Summarises one order as a serializable bean: identifiers, creation time, shop name and logo,
 * total price, payment type and status. Each field has a getter and setter that pass values
 * through. Strings default to null, and totalPrice and payStatus default to 0.
 */
package com.branedor.zhiwanjia.model.pojo;

import java.io.Serializable;

/***
 * 抢购订单
 * **/
public class FlashPurchaseOrder implements Serializable {
	
	private static final long serialVersionUID = -2454352529130810735L;
	
	private String orderId;					//订单ID	
	private String orderNo;					//订单号
	private String createDate;              //创建时间	   
	private String utopiaLogo;				//乌托邦图片		
	private String utopiaName;				//乌托邦名称
	/**
	 * A float holds about seven significant decimal digits, so large totals or values like 0.1 are
	 * stored approximately.
	 */
	private float totalPrice;              //订单总价
	private String statusName;           //订单状态描述
	private String payType;				//支付类型
	/**
	 * Integer status set independently of statusName. Nothing here maps one to the other.
	 */
	private int payStatus;                //支付状态
	
	public String getCreateDate() {
		return createDate;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public int getPayStatus() {
		return payStatus;
	}
	public String getPayType() {
		return payType;
	}
	public String getStatusName() {
		return statusName;
	}
	public float getTotalPrice() {
		return totalPrice;
	}
	public String getUtopiaLogo() {
		return utopiaLogo;
	}
	public String getUtopiaName() {
		return utopiaName;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
	public void setTotalPrice(float totalPrice) {
		this.totalPrice = totalPrice;
	}
	public void setUtopiaLogo(String utopiaLogo) {
		this.utopiaLogo = utopiaLogo;
	}
	public void setUtopiaName(String utopiaName) {
		this.utopiaName = utopiaName;
	}
	
}
