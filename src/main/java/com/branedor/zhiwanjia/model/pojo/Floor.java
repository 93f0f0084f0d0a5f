/*
 * Carries a building's key and display name as two strings, with plain accessors and no
 * validation.
 */
package com.branedor.zhiwanjia.model.pojo;

import java.io.Serializable;

/** 楼栋信息   */
public class Floor implements Serializable{

	/**
	 * Fixed id that keeps the serialized form compatible across rebuilds.
	 */
	private static final long serialVersionUID = 4769073141583263295L;

	/** 楼栋主键   */
	private String buildingFloorId;
	/** 楼栋名称   */
	private String floorName;
	
	public String getBuildingFloorId() {
		return buildingFloorId;
	}
	public String getFloorName() {
		return floorName;
	}
	public void setBuildingFloorId(String buildingFloorId) {
		this.buildingFloorId = buildingFloorId;
	}
	public void setFloorName(String floorName) {
		this.floorName = floorName;
	}
}
