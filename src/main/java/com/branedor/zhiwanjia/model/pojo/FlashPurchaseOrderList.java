/*
 * Holds one page of FlashPurchaseOrder rows with curPage and total, extending BaseResponse. The
 * List passes through its accessors by reference. Both ints stay 0 until they are set.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class FlashPurchaseOrderList extends BaseResponse implements Serializable {

	private static final long serialVersionUID = 6570669647537553246L;
	
	private int curPage;
	private int total;										
	private List<FlashPurchaseOrder> rows;

	public int getCurPage() {
		return curPage;
	}

	public List<FlashPurchaseOrder> getRows() {
		return rows;
	}

	public int getTotal() {
		return total;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public void setRows(List<FlashPurchaseOrder> rows) {
		this.rows = rows;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
