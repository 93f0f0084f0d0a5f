/*
 * Home-page advertisement with a title and two separate strings, one for the picture and one for
 * the click target.
 */
package com.branedor.zhiwanjia.model.pojo;

import java.io.Serializable;

/** 首页广告 */
public class HomeAd implements Serializable {

	private static final long serialVersionUID = 2778097497237765369L;

	/** 标题 */
	private String title;
	/** 点击打开的地址 */
	private String url;
	/** 图片地址 */
	private String filePath;

	public String getTitle() {
		return title;
	}
	public String getUrl() {
		return url;
	}
	public String getFilePath() {
		return filePath;
	}
}
