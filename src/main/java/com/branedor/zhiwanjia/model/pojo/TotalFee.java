/*
 * Pairs a list of FeeList entries with a list of House entries in one response object. The class
 * itself records no link between a fee entry and a house.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class TotalFee extends BaseResponse implements Serializable {
  private static final long serialVersionUID = 9198287512883231701L;
  private List<FeeList> fees;
  private List<House> houses;
  public List<FeeList> getFees() {
    return fees;
  }
  public List<House> getHouses() {
    return houses;
  }
  public void setFees(List<FeeList> fees) {
    this.fees = fees;
  }
  public void setHouses(List<House> houses) {
    this.houses = houses;
  }
  
}
