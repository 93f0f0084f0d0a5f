/*
 * One property bill: BaseResponse's code and message plus the bill's status, amounts, people,
 * dates and house details.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;

/** 物业账单 */
public class AppBills extends BaseResponse implements Serializable {

	private static final long serialVersionUID = 3305764880932517066L;

	/** 账单状态: 已在线缴费 */
	public static final String ONLINE_PAY = "1";
	/** 账单状态: 等待付款 */
	public static final String ONLINE_WAIT = "0";

	/** 账单主键 */
	private String billsId;
	/** 账单状态, ONLINE_PAY 或 ONLINE_WAIT */
	private String billsStatus;
	/** 收费人 */
	private String gatherUserName;
	/** 应收金额 */
	private Double receivable;
	/** 优惠金额 */
	private double privilege;
	/** 实收金额 */
	private double takeamount;
	/** 创建日期 */
	private String createDate;
	/** 备注 */
	private String remark;
	/** 房屋编号 */
	private String houseNumber;
	/** 户主姓名 */
	private String houseOwnerName;

	public String getBillsId() {
		return billsId;
	}
	/**
	 * The status is a string, so compare it with ONLINE_PAY or ONLINE_WAIT using equals. Any other
	 * value matches neither.
	 */
	public String getBillsStatus() {
		return billsStatus;
	}
	public String getGatherUserName() {
		return gatherUserName;
	}
	/**
	 * receivable is a boxed Double and stays null until set, unlike privilege and takeamount,
	 * which default to 0.0.
	 */
	public Double getReceivable() {
		return receivable;
	}
	public double getPrivilege() {
		return privilege;
	}
	public double getTakeamount() {
		return takeamount;
	}
	public String getCreateDate() {
		return createDate;
	}
	public String getRemark() {
		return remark;
	}
	public String getHouseNumber() {
		return houseNumber;
	}
	public String getHouseOwnerName() {
		return houseOwnerName;
	}
}
