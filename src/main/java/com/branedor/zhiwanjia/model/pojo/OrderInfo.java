/*
 * Holds one order as a set of string fields read and written through plain getters and setters, on
 * top of the BaseResponse fields it inherits. Nothing here parses or checks a value, so each one,
 * the total price included, stays text exactly as it was set.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;

/**
 * 描述：订单信息
 */
public class OrderInfo extends BaseResponse implements Serializable {
    /**
     * Fixed serialization id; keep it unchanged while the field set stays compatible, or objects
     * written earlier can no longer be read back.
     */
    private static final long serialVersionUID = -8738661660307208776L;
    private String createDate; //创建时间
    private String orderId; //订单标识
    private String orderNo; //订单号
    private String payType; //支付方式
    private String receiveAddress; //收件地址
    private String remark; //备注
    /**
     * Kept as text, so sums or comparisons need parsing first; a null or non-numeric value fails
     * at that point, not here.
     */
    private String totalPrice; //总价

    public String getCreateDate() {
        return createDate;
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

    public String getRemark() {
        return remark;
    }

    public String getTotalPrice() {
        return totalPrice;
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
}
