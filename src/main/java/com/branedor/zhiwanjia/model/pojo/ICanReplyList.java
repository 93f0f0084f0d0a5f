/*
 * Holds one page of ICanReply entries with the page number and total count, on top of the
 * BaseResponse fields.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/** 志同道合回复列表信息   */
public class ICanReplyList extends BaseResponse implements Serializable{

	/**
	 * Fixed serialization id for this list type.
	 */
	private static final long serialVersionUID = 4419631872741448081L;
	/** 当前页   */
	private int curPage;
	/** 志同道合回复信息集合   */
	private List<ICanReply> rows;
	/** 总录数   */
	private int total;
	public int getCurPage() {
		return curPage;
	}
	/**
	 * Returns the stored list itself, not a copy; it is null until setRows is called.
	 */
	public List<ICanReply> getRows() {
		return rows;
	}
	public int getTotal() {
		return total;
	}
	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}
	public void setRows(List<ICanReply> rows) {
		this.rows = rows;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	
}
