/*
 * Holds one page of HomeAd rows with the current page number and the total count; nothing here
 * checks that rows fits within total.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/** 首页广告 */
public class HomeAdList extends BaseResponse implements Serializable {

	private static final long serialVersionUID = -2564753835122523188L;
	/** 当前页 */
	private int curPage;
	/** 行数据 */
	private List<HomeAd> rows;
	/** 总记录数 */
	private int total;

	public int getCurPage() {
		return curPage;
	}

	public List<HomeAd> getRows() {
		return rows;
	}

	/**
	 * Reports the count stored by setTotal, which is set separately from the rows and so can
	 * differ from getRows().size() when the list holds only one page.
	 */
	public int getTotal() {
		return total;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public void setRows(List<HomeAd> rows) {
		this.rows = rows;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
