/*
 * Carries the full detail of one order, extending BaseResponse: identifiers, time, price, payment
 * type, contact and delivery details, shop name and phone, and a List of OrderDetailsInfo lines.
 * Accessors pass values straight through except getRemark, which substitutes an empty string for
 * null. Callers can therefore read the remark without a null check, while the other getters may
 * still return null.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class FlashPurchaseOrderDetails extends BaseResponse implements Serializable{
	
	private static final long serialVersionUID = -667921996431458283L;
	
	private String orderId;				    //订单ID
	private String orderNo;				    //订单号
	private String createDate;             //创建时间
	/**
	 * Held as a String, so nothing here parses or checks it. Any arithmetic needs the caller to
	 * convert it first.
	 */
	private String totalPrice;         	    //订单总价
	private String payType;       //支付类型
	private String linkMan;                //联系人
	private String moible;                 //用户电话
	private String receiveAddress;        //收货地址
	private String remark;                //订单备注
	
	private String utopiaName;           //乌托邦名称
	private String userMobile;          //商家电话
	
	/**
	 * Stored and returned by reference. It stays null until setOrderDetailList is called.
	 */
	private List<OrderDetailsInfo> orderDetailList;

	public String getCreateDate() {
		return createDate;
	}
	public String getLinkMan() {
		return linkMan;
	}
	public String getMoible() {
		return moible;
	}
	public List<OrderDetailsInfo> getOrderDetailList() {
		return orderDetailList;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public String getPayType() {
		return payType;
	}
	public String getReceiveAddress() {
		return receiveAddress;
	}
	/**
	 * Example: after setRemark(null), or if it was never set, this returns "". After
	 * setRemark("x") it returns "x". The field itself still holds null, so default serialization
	 * keeps null.
	 */
	public String getRemark() {
		return remark == null ? "" : remark;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public String getUserMobile() {
		return userMobile;
	}
	public String getUtopiaName() {
		return utopiaName;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}
	public void setMoible(String moible) {
		this.moible = moible;
	}
	public void setOrderDetailList(List<OrderDetailsInfo> orderDetailList) {
		this.orderDetailList = orderDetailList;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public void setReceiveAddress(String receiveAddress) {
		this.receiveAddress = receiveAddress;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}
	public void setUtopiaName(String utopiaName) {
		this.utopiaName = utopiaName;
	}
	
}
