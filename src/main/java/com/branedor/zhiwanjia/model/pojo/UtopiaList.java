/*
 * Holds a page of Utopia shops, the page number and the total record count beside the members
 * inherited from BaseResponse.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 社区玩乐列表信息
 */
public class UtopiaList extends BaseResponse implements Serializable {
  private static final long serialVersionUID = 7030395215270222510L;
  /**
   * 当前页数
   */
  private int curPage;
  /**
   * 数组
   */
  private List<Utopia> rows;
  /**
   * 共多少条记录
   */
  private int total;

  /**
   * Zero until set, since nothing assigns a starting page.
   */
  public int getCurPage() {
    return curPage;
  }

  public List<Utopia> getRows() {
    return rows;
  }

  public int getTotal() {
    return total;
  }

  public void setCurPage(int curPage) {
    this.curPage = curPage;
  }

  /**
   * Keeps the caller's list itself, not a copy, so edits made through either reference are shared.
   */
  public void setRows(List<Utopia> rows) {
    this.rows = rows;
  }

  public void setTotal(int total) {
    this.total = total;
  }

}
