/*
 * Reply holding AuthRecord rows. getRows returns the stored list itself, which stays null if it
 * was never filled.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/** 业主认证记录列表 */
public class AuthRecordList extends BaseResponse implements Serializable {

	private static final long serialVersionUID = -3058788307337272479L;

	/** 行数据 */
	private List<AuthRecord> rows;

	public List<AuthRecord> getRows() {
		return rows;
	}
}
