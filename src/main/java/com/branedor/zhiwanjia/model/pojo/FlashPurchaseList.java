/*
 * Holds one page of FlashPurchase rows with curPage and total, extending BaseResponse. The List
 * reference is stored and returned unchanged, and it is null until setRows runs.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class FlashPurchaseList extends BaseResponse implements Serializable{
	
	private static final long serialVersionUID = 9030367288796488721L;
	
	private int curPage;
	private int total;										
	private List<FlashPurchase> rows;

	public int getCurPage() {
		return curPage;
	}

	public List<FlashPurchase> getRows() {
		return rows;
	}

	public int getTotal() {
		return total;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public void setRows(List<FlashPurchase> rows) {
		this.rows = rows;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
