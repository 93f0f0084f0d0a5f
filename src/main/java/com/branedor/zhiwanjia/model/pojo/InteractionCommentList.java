/*
 * Holds one page of InteractionComment rows with the page number and total count, extending
 * BaseResponse.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/** 邻里互动回复列表信息   */
public class InteractionCommentList extends BaseResponse implements Serializable{

	/**
	 * Fixed serialization id for this list type.
	 */
	private static final long serialVersionUID = -7637158057798207381L;
	/** 当前页   */
	private int curPage;
	/** 邻里互动回复信息集合   */
	private List<InteractionComment> rows;
	/** 总录数   */
	private int total;
	public int getCurPage() {
		return curPage;
	}
	public List<InteractionComment> getRows() {
		return rows;
	}
	public int getTotal() {
		return total;
	}
	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}
	/**
	 * Keeps the caller's list reference, so later edits to that list change this page.
	 */
	public void setRows(List<InteractionComment> rows) {
		this.rows = rows;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	
}
