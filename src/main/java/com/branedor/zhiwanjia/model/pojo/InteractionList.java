/*
 * Holds one page of InteractionInfo posts with the page number and total count, on top of the
 * BaseResponse fields.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/** 邻里互动列表信息   */
public class InteractionList extends BaseResponse implements Serializable{

	/**
	 * This is the same number as ICanList's id. Java compares serialVersionUID only within one
	 * class, so the match has no effect.
	 */
	private static final long serialVersionUID = -2657534500714059826L;
	/** 当前页   */
	private int curPage;
	/** 邻里互动信息集合   */
	private List<InteractionInfo> rows;
	/** 总录数   */
	private int total;
	public int getCurPage() {
		return curPage;
	}
	public List<InteractionInfo> getRows() {
		return rows;
	}
	public int getTotal() {
		return total;
	}
	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}
	public void setRows(List<InteractionInfo> rows) {
		this.rows = rows;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	
}
