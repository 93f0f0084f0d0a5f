/*
 * One second-hand category node, with its parent, sort order, id and name.
 */
package com.branedor.zhiwanjia.model.pojo;

import java.io.Serializable;

/**
 * 描述：二手分类
 */
public class SecondhandCate implements Serializable {
    private static final long serialVersionUID = -5554844818843615949L;
    /**
     * An int, while fleaSortId is text, so matching a child to its parent needs a conversion
     * between the two.
     */
    private int fleaParent; //上级节点
    /**
     * Sort position; reads 0 when unset.
     */
    private int fleaSort; //排序
    private String fleaSortId; //分类Id
    private String fleaSortName; //分类名称

    public int getFleaParent() {
        return fleaParent;
    }

    public int getFleaSort() {
        return fleaSort;
    }

    public String getFleaSortId() {
        return fleaSortId;
    }

    public String getFleaSortName() {
        return fleaSortName;
    }

    public void setFleaParent(int fleaParent) {
        this.fleaParent = fleaParent;
    }

    public void setFleaSort(int fleaSort) {
        this.fleaSort = fleaSort;
    }

    public void setFleaSortId(String fleaSortId) {
        this.fleaSortId = fleaSortId;
    }

    public void setFleaSortName(String fleaSortName) {
        this.fleaSortName = fleaSortName;
    }
}
