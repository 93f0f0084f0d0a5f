/*
 * Describes one fee line for a house: its period as two date strings, a title, its own id and the
 * house id, plus three amounts. No arithmetic links the amounts, so the class keeps whatever
 * values it is given.
 */
package com.branedor.zhiwanjia.model.pojo;

import java.io.Serializable;

public class SingleFee implements Serializable {
  /**
   * Kept constant so that serialized fee lines stay readable after fields are added; changing it
   * makes older data fail with InvalidClassException.
   */
  private static final long serialVersionUID = 7122152886706709027L;
  // 账单开始时间
  private String feeBeginDate;
  // 账单标题
  private String feeDetailsTitle;
  // 账单结束时间
  private String feeEndDate;
  // 账单详单主键
  private String feeReportDetailsId;
  // 房屋Id主键
  private String houseId;
  // 优惠费用
  private int privilege;
  // 实收费用
  private double proceeds;
  // 应收费用
  private double receivable;
  public String getFeeBeginDate() {
    return feeBeginDate;
  }
  public String getFeeDetailsTitle() {
    return feeDetailsTitle;
  }
  public String getFeeEndDate() {
    return feeEndDate;
  }
  public String getFeeReportDetailsId() {
    return feeReportDetailsId;
  }
  public String getHouseId() {
    return houseId;
  }
  /**
   * Returned as a whole number, unlike the two double amounts beside it.
   */
  public int getPrivilege() {
    return privilege;
  }
  public double getProceeds() {
    return proceeds;
  }
  public double getReceivable() {
    return receivable;
  }
  /**
   * Dates are plain strings; neither their format nor their order against the end date is checked.
   */
  public void setFeeBeginDate(String feeBeginDate) {
    this.feeBeginDate = feeBeginDate;
  }
  public void setFeeDetailsTitle(String feeDetailsTitle) {
    this.feeDetailsTitle = feeDetailsTitle;
  }
  public void setFeeEndDate(String feeEndDate) {
    this.feeEndDate = feeEndDate;
  }
  public void setFeeReportDetailsId(String feeReportDetailsId) {
    this.feeReportDetailsId = feeReportDetailsId;
  }
  public void setHouseId(String houseId) {
    this.houseId = houseId;
  }
  public void setPrivilege(int privilege) {
    this.privilege = privilege;
  }
  public void setProceeds(double proceeds) {
    this.proceeds = proceeds;
  }
  public void setReceivable(double receivable) {
    this.receivable = receivable;
  }
  
}
