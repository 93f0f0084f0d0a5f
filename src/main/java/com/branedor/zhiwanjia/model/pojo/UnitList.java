/*
 * Carries one page of Unit rows with the current page number and a total count, on top of
 * BaseResponse's members. The setters store references as given without copying.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class UnitList extends BaseResponse implements Serializable {
  
  private static final long serialVersionUID = 5687142622064051937L;
  private int curPage;
  private List<Unit> rows;
  private int total;
  public int getCurPage() {
    return curPage;
  }
  public List<Unit> getRows() {
    return rows;
  }
  public int getTotal() {
    return total;
  }
  public void setCurPage(int curPage) {
    this.curPage = curPage;
  }
  public void setRows(List<Unit> rows) {
    this.rows = rows;
  }
  public void setTotal(int total) {
    this.total = total;
  }
  
}
