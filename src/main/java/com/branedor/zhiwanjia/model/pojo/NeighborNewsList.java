/*
 * Holds one page of NeighborNews posts with the page number and total count, extending
 * BaseResponse. Each post in turn carries its own reply list.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/** 我的邻居列表信息   */
public class NeighborNewsList extends BaseResponse implements Serializable{

	/**
	 * Fixed serialization id for this list type.
	 */
	private static final long serialVersionUID = 7030395215270222510L;
	/** 当前页   */
	private int curPage;
	/** 我的邻居信息集合   */
	private List<NeighborNews> rows;
	/** 总录数   */
	private int total;
	public int getCurPage() {
		return curPage;
	}
	public List<NeighborNews> getRows() {
		return rows;
	}
	public int getTotal() {
		return total;
	}
	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}
	/**
	 * Stores the reference as given, without copying it.
	 */
	public void setRows(List<NeighborNews> rows) {
		this.rows = rows;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	
}
