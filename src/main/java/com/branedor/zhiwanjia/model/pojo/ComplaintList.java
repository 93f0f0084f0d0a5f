/*
 * Holds one page of Complaint rows with curPage and total, extending BaseResponse. The List is
 * stored and returned by reference, so edits through it reach this object. Both ints default to 0.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class ComplaintList extends BaseResponse implements Serializable{
	
	private static final long serialVersionUID = -6667953698343986530L;
	private int curPage;
	private int total;										
	private List<Complaint> rows;

	public int getCurPage() {
		return curPage;
	}

	public List<Complaint> getRows() {
		return rows;
	}

	public int getTotal() {
		return total;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public void setRows(List<Complaint> rows) {
		this.rows = rows;
	}

	public void setTotal(int total) {
		this.total = total;
	}
	
}
