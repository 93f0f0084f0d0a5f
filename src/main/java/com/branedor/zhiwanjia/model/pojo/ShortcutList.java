/*
 * Holds one page of ShortcutInfo rows along with the current page number and a record total. It
 * only stores what its setters are given and checks nothing.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class ShortcutList extends BaseResponse implements Serializable {
  /**
   * Fixed so that Java serialization still reads instances written before later edits to the
   * class.
   */
  private static final long serialVersionUID = 3879137440340482133L;
  private int curPage;
  private List<ShortcutInfo> rows;
  private int total;
  public int getCurPage() {
    return curPage;
  }
  public List<ShortcutInfo> getRows() {
    return rows;
  }
  public int getTotal() {
    return total;
  }
  public void setCurPage(int curPage) {
    this.curPage = curPage;
  }
  public void setRows(List<ShortcutInfo> rows) {
    this.rows = rows;
  }
  public void setTotal(int total) {
    this.total = total;
  }
  
}
