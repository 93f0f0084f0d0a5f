/*
 * Holds one page of CommunityBulletin rows with curPage and total, extending BaseResponse. Rows
 * are stored and returned by reference and stay null until setRows runs. The page number and total
 * default to 0.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class CommunityBulletinList extends BaseResponse implements Serializable {
	
	private static final long serialVersionUID = 2676820340768923469L;
	
	private int curPage;
	private int total;										
	private List<CommunityBulletin> rows;
	
	public int getCurPage() {
		return curPage;
	}
	public List<CommunityBulletin> getRows() {
		return rows;
	}
	public int getTotal() {
		return total;
	}
	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}
	public void setRows(List<CommunityBulletin> rows) {
		this.rows = rows;
	}
	public void setTotal(int total) {
		this.total = total;
	}

}
