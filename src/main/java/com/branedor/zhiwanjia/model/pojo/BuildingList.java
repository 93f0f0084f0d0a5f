/*
 * Reply carrying BaseResponse's code and message plus the Building rows. getRows returns null if
 * no rows were set.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/** 楼栋列表 */
public class BuildingList extends BaseResponse implements Serializable {

	private static final long serialVersionUID = -4550336923211468106L;

	/** 行数据 */
	private List<Building> rows;

	public List<Building> getRows() {
		return rows;
	}
}
