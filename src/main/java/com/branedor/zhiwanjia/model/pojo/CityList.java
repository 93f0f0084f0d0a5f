/*
 * Pairs a version string with a HashMap from String keys to City arrays, extending BaseResponse.
 * The map and its arrays are returned as stored. HashMap gives no key order, so an ordered display
 * must sort the keys itself.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 城市列表
 * 
 */
public class CityList extends BaseResponse implements Serializable{
	
	private static final long serialVersionUID = 1545384016739067323L;
	private String version;
	private HashMap<String, City[]> cities;				//城市列表

	public HashMap<String, City[]> getCities() {
		return cities;
	}
	public String getVersion() {
		return version;
	}
	public void setCities(HashMap<String, City[]> cities) {
		this.cities = cities;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	
}
