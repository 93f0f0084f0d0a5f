/*
 * Holds one fee line for a printed receipt: meter readings, billed amount, discount and receivable
 * as BigDecimal, with dates, item name and unit price as text. Nothing here derives one amount
 * from another; each one is stored as set.
 */
package com.branedor.zhiwanjia.model.pojo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 描述：用于打印小票信息
 */
public class PrintBillsDetails implements Serializable {
    /**
     * No explicit serialVersionUID is declared, so the runtime derives one from the class shape,
     * and adding or removing a field changes it.
     */
    private BigDecimal amount; //合计
    private String beginDate; //开始时间
    /**
     * Stored independently of readNum and lastReadNum; nothing here keeps the three in step.
     */
    private BigDecimal billingDegrees;//计费度数
    private String endDate;//结束时间
    private String feeItemName;//费用名称
    private BigDecimal lastReadNum;//上次读数
    /**
     * Text, unlike the BigDecimal amounts, so it must be parsed before it is used in arithmetic.
     */
    private String price;//单价
    private BigDecimal privilege;//优惠
    private BigDecimal readNum;//本次读数
    /**
     * Compare these values with compareTo, not equals: new BigDecimal("1.0").equals(new
     * BigDecimal("1.00")) is false because the scales differ, while compareTo returns 0.
     */
    private BigDecimal receivable;//应收

    public BigDecimal getAmount() {
        return amount;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public BigDecimal getBillingDegrees() {
        return billingDegrees;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getFeeItemName() {
        return feeItemName;
    }

    public BigDecimal getLastReadNum() {
        return lastReadNum;
    }

    public String getPrice() {
        return price;
    }

    public BigDecimal getPrivilege() {
        return privilege;
    }

    public BigDecimal getReadNum() {
        return readNum;
    }

    public BigDecimal getReceivable() {
        return receivable;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setBillingDegrees(BigDecimal billingDegrees) {
        this.billingDegrees = billingDegrees;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFeeItemName(String feeItemName) {
        this.feeItemName = feeItemName;
    }

    public void setLastReadNum(BigDecimal lastReadNum) {
        this.lastReadNum = lastReadNum;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrivilege(BigDecimal privilege) {
        this.privilege = privilege;
    }

    public void setReadNum(BigDecimal readNum) {
        this.readNum = readNum;
    }

    public void setReceivable(BigDecimal receivable) {
        this.receivable = receivable;
    }
}
