/*
 * Holds the update prompt data: title, content text, download url, version name and a force flag,
 * on top of the BaseResponse fields.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;

/** 新版本信息   */
public class NewVersionResult extends BaseResponse implements Serializable{

	/**
	 * Fixed serialization id; changing it breaks reading instances serialized earlier.
	 */
	private static final long serialVersionUID = -3867542817635654288L;

	/** 内容   */
	private String content;
	/** 是否强制   */
	private int force;
	/** 标题   */
	private String title;
	/** 新版本app地址   */
	private String url;
	/** 新版本号   */
	private String versionname;
	
	public String getContent() {
		return content;
	}
	/**
	 * force is a raw int that defaults to 0; this class does not turn it into a boolean, so
	 * callers compare it themselves.
	 */
	public int getForce() {
		return force;
	}
	public String getTitle() {
		return title;
	}
	public String getUrl() {
		return url;
	}
	public String getVersionname() {
		return versionname;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setForce(int force) {
		this.force = force;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setVersionname(String versionname) {
		this.versionname = versionname;
	}
	
}
