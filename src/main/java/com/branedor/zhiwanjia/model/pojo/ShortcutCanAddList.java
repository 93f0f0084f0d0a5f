/*
 * Response holding a user's shortcuts split into two lists, added and not added.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：用户捷径列表
 */
public class ShortcutCanAddList extends BaseResponse implements Serializable {
    private static final long serialVersionUID = -7987074766814767587L;
    /**
     * The two lists are set separately; nothing here stops one shortcut from appearing in both, or
     * checks its isadd flag against the list it is in.
     */
    private List<ShortcutInfo> addCurtList; //已添加的列表
    private List<ShortcutInfo> unaddCurtList; //未添加的列表

    public List<ShortcutInfo> getAddCurtList() {
        return addCurtList;
    }

    public List<ShortcutInfo> getUnaddCurtList() {
        return unaddCurtList;
    }

    public void setAddCurtList(List<ShortcutInfo> addCurtList) {
        this.addCurtList = addCurtList;
    }

    public void setUnaddCurtList(List<ShortcutInfo> unaddCurtList) {
        this.unaddCurtList = unaddCurtList;
    }
}
