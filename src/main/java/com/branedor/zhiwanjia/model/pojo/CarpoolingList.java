/*
 * Bundles one page of Carpooling rows with curPage and total, extending BaseResponse. The rows
 * List is kept and handed back by reference, not copied, and stays null until setRows is called.
 * The two ints default to 0.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class CarpoolingList extends BaseResponse implements Serializable{
	
	private static final long serialVersionUID = 7030395215270222510L;
	private int curPage;
	private int total;										
	private List<Carpooling> rows;

	public int getCurPage() {
		return curPage;
	}

	public List<Carpooling> getRows() {
		return rows;
	}

	public int getTotal() {
		return total;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public void setRows(List<Carpooling> rows) {
		this.rows = rows;
	}

	public void setTotal(int total) {
		this.total = total;
	}
	
}
