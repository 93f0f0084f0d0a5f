/*
 * Names one leisure category by id, level and name, all three kept as strings. It serves as the
 * row type of UtopiaCateList and stores values without checks.
 */
package com.branedor.zhiwanjia.model.pojo;

import java.io.Serializable;

public class UtopiaCate implements Serializable {
  private static final long serialVersionUID = -9081336893604074628L;
  private String utopiaTypeId;
  /**
   * Level is text, so ordering levels numerically needs a parse first; "10" sorts before "2" as a
   * string.
   */
  private String utopiaTypeLevel;
  private String utopiaTypeName;
  public String getUtopiaTypeId() {
    return utopiaTypeId;
  }
  public String getUtopiaTypeLevel() {
    return utopiaTypeLevel;
  }
  public String getUtopiaTypeName() {
    return utopiaTypeName;
  }
  public void setUtopiaTypeId(String utopiaTypeId) {
    this.utopiaTypeId = utopiaTypeId;
  }
  public void setUtopiaTypeLevel(String utopiaTypeLevel) {
    this.utopiaTypeLevel = utopiaTypeLevel;
  }
  public void setUtopiaTypeName(String utopiaTypeName) {
    this.utopiaTypeName = utopiaTypeName;
  }

}
