/*
 * Describes one city as a serializable bean of six String fields, all null until set. The getters
 * and setters copy nothing and enforce nothing, so the id, name, alias and pinyin are not checked
 * against one another.
 */
package com.branedor.zhiwanjia.model.pojo;

import java.io.Serializable;

public class City implements Serializable {

	private static final long serialVersionUID = 368799247385737832L;
	private String cityId; // 城市ID
    private String cityName; // 城市名称
    private String cityAlias; // 城市别名
    private String cityPinyin; // 城市拼音
    
    /**
     * Set independently of cityName and cityPinyin. Nothing here derives it from them, so callers
     * must fill it in themselves.
     */
    private String compareName; //比较名称
    private String indexStr; // 索引值
    
	public String getCityAlias() {
		return cityAlias;
	}
	public String getCityId() {
		return cityId;
	}
	public String getCityName() {
		return cityName;
	}
	public String getCityPinyin() {
		return cityPinyin;
	}
	public String getCompareName() {
		return compareName;
	}
	public String getIndexStr() {
		return indexStr;
	}
	public void setCityAlias(String cityAlias) {
		this.cityAlias = cityAlias;
	}
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public void setCityPinyin(String cityPinyin) {
		this.cityPinyin = cityPinyin;
	}
	public void setCompareName(String compareName) {
		this.compareName = compareName;
	}
	public void setIndexStr(String indexStr) {
		this.indexStr = indexStr;
	}
    
}
