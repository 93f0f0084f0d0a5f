/*
 * Mutable wrapper around a list of search keywords. Unlike the other models, it is not
 * Serializable.
 */
package com.branedor.zhiwanjia.model.pojo;

import java.util.List;

/** 搜索历史关键字 (kept locally by AppState) */
public class HistoryKeyword {

	/** 关键字 */
	private List<String> keywordList;

	public List<String> getKeywordList() {
		return keywordList;
	}
	public void setKeywordList(List<String> keywordList) {
		this.keywordList = keywordList;
	}
}
