/*
 * Holds a version name and a package size stored as a long, with plain accessors.
 */
package com.branedor.zhiwanjia.model.pojo;

import java.io.Serializable;

/** 新版本详细信息   */
public class NewVersionInfo implements Serializable{

	private static final long serialVersionUID = 6801265861466391916L;
	
	/** 版本名称   */
	private String versionName;
	/** 新程序包大小   */
	private long versionSize;
	
	public String getVersionName() {
		return versionName;
	}
	public long getVersionSize() {
		return versionSize;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	/**
	 * The size is stored as given; this class does not fix its unit or check its range.
	 */
	public void setVersionSize(long versionSize) {
		this.versionSize = versionSize;
	}
}
