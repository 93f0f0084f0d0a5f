/*
 * Serializable id-and-name pair for one building, used as the row type of BuildingList.
 */
package com.branedor.zhiwanjia.model.pojo;

import java.io.Serializable;

/** 楼栋信息 */
public class Building implements Serializable {

	private static final long serialVersionUID = -867520687136257068L;

	/** 楼栋主键 */
	private String buildingId;
	/** 楼栋名称 */
	private String buildingName;

	public String getBuildingId() {
		return buildingId;
	}
	public String getBuildingName() {
		return buildingName;
	}
}
