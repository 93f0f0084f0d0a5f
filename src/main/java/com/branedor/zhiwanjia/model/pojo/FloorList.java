/*
 * Pages Floor entries: rows holds the current page, curPage its number and total the overall
 * record count, on top of the fields inherited from BaseResponse.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/** 楼栋列表信息   */
public class FloorList extends BaseResponse implements Serializable{

	private static final long serialVersionUID = -6667953698343986530L;
	/** 当前页   */
	private int curPage;
	/** 楼栋信息集合   */
	private List<Floor> rows;
	/** 总录数   */
	private int total;
	public int getCurPage() {
		return curPage;
	}
	public List<Floor> getRows() {
		return rows;
	}
	public int getTotal() {
		return total;
	}
	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}
	/**
	 * Keeps the caller's list reference rather than a copy, so later edits to that list change
	 * this page.
	 */
	public void setRows(List<Floor> rows) {
		this.rows = rows;
	}
	public void setTotal(int total) {
		this.total = total;
	}
}
