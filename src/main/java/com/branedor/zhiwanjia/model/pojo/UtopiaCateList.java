/*
 * Wraps one page of UtopiaCate rows with the current page and a total, extending BaseResponse. The
 * rows list is stored by reference, so later changes to the caller's list show up here.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class UtopiaCateList extends BaseResponse implements Serializable {
  private static final long serialVersionUID = 8068057371704415670L;
  private int curPage;
  private List<UtopiaCate> rows;
  private int total;
  public int getCurPage() {
    return curPage;
  }
  public List<UtopiaCate> getRows() {
    return rows;
  }
  public int getTotal() {
    return total;
  }
  public void setCurPage(int curPage) {
    this.curPage = curPage;
  }
  public void setRows(List<UtopiaCate> rows) {
    this.rows = rows;
  }
  public void setTotal(int total) {
    this.total = total;
  }

}
