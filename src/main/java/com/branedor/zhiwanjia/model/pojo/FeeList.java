/*
 * Holds a List of Fee rows, stored and returned by reference. It has no paging fields and does not
 * extend BaseResponse.
 */
package com.branedor.zhiwanjia.model.pojo;

import java.io.Serializable;
import java.util.List;

public class FeeList implements Serializable{
	private static final long serialVersionUID = -513957593155478598L;
	private List<Fee> rows;

	public List<Fee> getRows() {
		return rows;
	}

	public void setRows(List<Fee> rows) {
		this.rows = rows;
	}
	
}
