/*
 * Abstract BaseAdapter base holding a context and an item list for subclasses; setItems replaces
 * the list with a copy of the input without the string entries "" and "null", and getCount reports
 * zero while no list is set.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类
 */
public abstract class GenericListAdapter<T> extends BaseAdapter {
    /**
     * 上下文
     */
    protected Context context;

    /**
     * 条目集合
     */
    protected List<T> items;

    /**
     * 删除空项集合
     * 
     * @param list
     * @return
     */
    private List<T> removeBlankItems(List<T> list) {
        // The input is copied, so later changes to the caller's list do not reach the adapter; a
        // null input gives an empty list.
        List<T> l = list != null ? new ArrayList<T>(list) : new ArrayList<T>();
        List<String> del = new ArrayList<String>();
        del.add("");
        del.add("null");
        if (list != null) {
            // removeAll uses equals, so ["a", "", "null"] becomes ["a"]; real null elements and
            // non-String items stay.
            l.removeAll(del);
        }
        return l;
    }

    /**
     * 清空Item
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
            // With items null, getCount returns 0 until setItems builds a new list.
            items = null;
        }
    }

    /**
     * 设置入项列表
     * 
     * @param items
     *            the items to set
     */
    public void setItems(List<T> items) {
        // An existing list is emptied and reused; otherwise a new one is created.
        if (this.items != null) {
            this.items.clear();
        } else {
            this.items = new ArrayList<T>();
        }

        List<T> list = removeBlankItems(items);
        this.items.addAll(list);

    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
