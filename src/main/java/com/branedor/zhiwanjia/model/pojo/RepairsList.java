/*
 * Response wrapper for one page of repair requests: the rows on this page, the current page number
 * and the total count.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：报修列表
 */
public class RepairsList extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 5687142622064051937L;
    private int curPage;
    /**
     * Returned as held and null if never set, so iterating an unfilled list throws
     * NullPointerException.
     */
    private List<Repairs> rows;
    private int total;

    public int getCurPage() {
        return curPage;
    }

    public List<Repairs> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public void setRows(List<Repairs> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
