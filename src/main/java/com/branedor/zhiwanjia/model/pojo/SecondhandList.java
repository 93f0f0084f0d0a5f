/*
 * Response wrapper for one page of second-hand listings: the rows, the current page and the total
 * count.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：二手列表
 */
public class SecondhandList extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 7831146893110197729L;
    private int curPage;
    /**
     * The rows hold SecondhandInfo objects, whose price getter replaces an empty stored price on
     * first read.
     */
    private List<SecondhandInfo> rows;
    private int total;

    public int getCurPage() {
        return curPage;
    }

    public List<SecondhandInfo> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public void setRows(List<SecondhandInfo> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
