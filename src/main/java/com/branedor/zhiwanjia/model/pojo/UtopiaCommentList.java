/*
 * Carries one page of UtopiaComment rows plus the current page and the record total, and inherits
 * BaseResponse's members. It is a pass-through holder with no paging logic of its own.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class UtopiaCommentList extends BaseResponse implements Serializable {
  private static final long serialVersionUID = 7030395215270222510L;
  private int curPage;
  private List<UtopiaComment> rows;
  private int total;
  public int getCurPage() {
    return curPage;
  }
  public List<UtopiaComment> getRows() {
    return rows;
  }
  public int getTotal() {
    return total;
  }
  public void setCurPage(int curPage) {
    this.curPage = curPage;
  }
  public void setRows(List<UtopiaComment> rows) {
    this.rows = rows;
  }
  public void setTotal(int total) {
    this.total = total;
  }
  
}
