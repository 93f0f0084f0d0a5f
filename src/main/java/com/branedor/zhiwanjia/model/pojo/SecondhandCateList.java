/*
 * Response wrapper for one page of second-hand categories: the rows, the current page and the
 * total count. rows is a flat list, and any tree is built from each entry's fleaParent.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：二手分类列表
 */
public class SecondhandCateList extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 3973520933688720151L;
    private int curPage;
    /**
     * Returned as held, without copying.
     */
    private List<SecondhandCate> rows;
    private int total;

    public int getCurPage() {
        return curPage;
    }

    public List<SecondhandCate> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public void setRows(List<SecondhandCate> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
