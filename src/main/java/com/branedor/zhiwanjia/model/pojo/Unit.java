/*
 * Names one building unit by its id and display name. It is a plain holder with no checks and
 * serves as the row type of UnitList.
 */
package com.branedor.zhiwanjia.model.pojo;

import java.io.Serializable;

public class Unit implements Serializable {
  private static final long serialVersionUID = 6789883719612538812L;
  /**
   * 单元楼主键ID
   */
  private String buildingUnitId;
  /**
   * 单元楼名称
   */
  private String unitName;
  public String getBuildingUnitId() {
    return buildingUnitId;
  }
  public String getUnitName() {
    return unitName;
  }
  public void setBuildingUnitId(String buildingUnitId) {
    this.buildingUnitId = buildingUnitId;
  }
  public void setUnitName(String unitName) {
    this.unitName = unitName;
  }
  
}
