/*
 * Describes one bill, extending BaseResponse. It holds a date range, a count, a title, two codes,
 * three monetary amounts and a List of SingleFee entries. Every accessor passes its value straight
 * through, so each amount is simply what its setter last received and is never computed here.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class Fee extends BaseResponse implements Serializable{
	
	private static final long serialVersionUID = -8241534705912451335L;
	
	private String feeBeginDate;		 //账单日期
	private String feeEndDate;			//账单日期--至
	/**
	 * Independent of feeList. setFeeList does not update this count, so the caller must set both
	 * to keep them matching.
	 */
	private int feeCount;              //账单笔数
	private String feeDetailsTitle;   //账单标题
	private String feeStandardId;     //账单ID
	private String feeItemTypeCode;   //账单项编码
	
	/**
	 * The three amounts are doubles, so decimal values such as 0.1 are held as binary
	 * approximations and sums of them can carry small rounding residues.
	 */
	private double receivable;       //账单应收金额
	private double proceeds;           //账单实收金额
	private double privilege;			  //账单优惠金额
	
	/**
	 * Stored and returned by reference, so a caller that changes the list changes this bill's
	 * entries.
	 */
	private List<SingleFee> feeList;
	
	public String getFeeBeginDate() {
		return feeBeginDate;
	}
	public int getFeeCount() {
		return feeCount;
	}
	public String getFeeDetailsTitle() {
		return feeDetailsTitle;
	}
	public String getFeeEndDate() {
		return feeEndDate;
	}
	public String getFeeItemTypeCode() {
		return feeItemTypeCode;
	}
	public List<SingleFee> getFeeList() {
		return feeList;
	}
	public String getFeeStandardId() {
		return feeStandardId;
	}
	public double getPrivilege() {
		return privilege;
	}
	public double getProceeds() {
		return proceeds;
	}
	public double getReceivable() {
		return receivable;
	}
	public void setFeeBeginDate(String feeBeginDate) {
		this.feeBeginDate = feeBeginDate;
	}
	public void setFeeCount(int feeCount) {
		this.feeCount = feeCount;
	}
	public void setFeeDetailsTitle(String feeDetailsTitle) {
		this.feeDetailsTitle = feeDetailsTitle;
	}
	public void setFeeEndDate(String feeEndDate) {
		this.feeEndDate = feeEndDate;
	}
	public void setFeeItemTypeCode(String feeItemTypeCode) {
		this.feeItemTypeCode = feeItemTypeCode;
	}
	public void setFeeList(List<SingleFee> feeList) {
		this.feeList = feeList;
	}
	public void setFeeStandardId(String feeStandardId) {
		this.feeStandardId = feeStandardId;
	}
	public void setPrivilege(double privilege) {
		this.privilege = privilege;
	}
	public void setProceeds(double proceeds) {
		this.proceeds = proceeds;
	}
	public void setReceivable(double receivable) {
		this.receivable = receivable;
	}
	
}
