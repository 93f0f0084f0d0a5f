/*
 * Holds one page of ICanInfo summaries with the page number and total count, extending
 * BaseResponse. ICanDetail also holds a list of the same ICanInfo type.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/** 志同道合列表信息   */
public class ICanList extends BaseResponse implements Serializable{

	private static final long serialVersionUID = -2657534500714059826L;
	/** 当前页   */
	private int curPage;
	/** 志同道合信息集合   */
	private List<ICanInfo> rows;
	/** 总录数   */
	private int total;
	public int getCurPage() {
		return curPage;
	}
	public List<ICanInfo> getRows() {
		return rows;
	}
	public int getTotal() {
		return total;
	}
	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}
	/**
	 * Stores the caller's list reference as given, without copying it.
	 */
	public void setRows(List<ICanInfo> rows) {
		this.rows = rows;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	
}
