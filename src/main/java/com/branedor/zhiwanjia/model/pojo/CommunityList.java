/*
 * Keeps one page of Community rows plus curPage and total, extending BaseResponse. The List passes
 * through its accessors by reference with no copying. Both counters read 0 until they are set.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 小区列表
 * 
 */
public class CommunityList extends BaseResponse implements Serializable{
	private static final long serialVersionUID = -2564753835122523188L;
	
	private int curPage;
	private int total;										
	private List<Community> rows;

	public int getCurPage() {
		return curPage;
	}

	public List<Community> getRows() {
		return rows;
	}

	public int getTotal() {
		return total;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public void setRows(List<Community> rows) {
		this.rows = rows;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
