/*
 * Wraps one page of CarpoolingComment rows, with curPage and total, on top of whatever
 * BaseResponse carries. The setter stores and the getter returns the same List reference, so
 * changes made through either side are shared. Both ints read 0 until set.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class CarpoolingCommentList extends BaseResponse implements Serializable{
	private static final long serialVersionUID = -7637158057798207381L;
	private int curPage;
	private int total;										
	private List<CarpoolingComment> rows;

	public int getCurPage() {
		return curPage;
	}

	public List<CarpoolingComment> getRows() {
		return rows;
	}

	public int getTotal() {
		return total;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public void setRows(List<CarpoolingComment> rows) {
		this.rows = rows;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
