/*
 * Wraps one page of order status entries together with the current page number and the total
 * record count, on top of whatever BaseResponse carries.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/** 订单状态列表   */
public class FlashPurchaseOrderStateList extends BaseResponse implements Serializable{

	private static final long serialVersionUID = 1440005393925745763L;
	/** 当前页   */
	private int curPage;
	/** 订单状态集   */
	private List<FlashPurchaseOrderState> rows;
	/** 总录数   */
	private int total;
	public int getCurPage() {
		return curPage;
	}
	/**
	 * Returns the stored list itself, so changes the caller makes show up in this object; it is
	 * null until setRows is called.
	 */
	public List<FlashPurchaseOrderState> getRows() {
		return rows;
	}
	public int getTotal() {
		return total;
	}
	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}
	public void setRows(List<FlashPurchaseOrderState> rows) {
		this.rows = rows;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	
}
