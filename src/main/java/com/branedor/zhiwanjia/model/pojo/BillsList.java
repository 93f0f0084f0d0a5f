/*
 * Bill list reply. total is reported separately from rows, so it need not equal rows.size().
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/** 账单列表 */
public class BillsList extends BaseResponse implements Serializable {

	private static final long serialVersionUID = -2310006635629486879L;

	/** 总记录数 */
	private int total;
	/** 行数据 */
	private List<AppBills> rows;

	public int getTotal() {
		return total;
	}
	public List<AppBills> getRows() {
		return rows;
	}
}
