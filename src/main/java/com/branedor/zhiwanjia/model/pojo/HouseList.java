/*
 * Reply carrying BaseResponse's code and message plus a list of House rows, which getRows returns
 * as stored.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/** 房屋列表 */
public class HouseList extends BaseResponse implements Serializable {

	private static final long serialVersionUID = 3916039171927987664L;

	/** 行数据 */
	private List<House> rows;

	public List<House> getRows() {
		return rows;
	}
}
