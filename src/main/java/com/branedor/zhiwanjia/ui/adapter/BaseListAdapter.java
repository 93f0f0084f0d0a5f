/*
 * Base for list adapters that keep their rows in an adapter-owned ArrayList and use each row's
 * position as its id.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	
	protected Context context;
	protected List<T> items;

	public int getCount() {
		return items != null ? items.size() : 0;
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public List<T> getItems() {
		return items != null ? items : null;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Afterwards items is null, so getCount returns 0 until replaceItems or appendItems creates a
	 * fresh list.
	 */
	public void clearItems() {
		if (items != null) {
			items.clear();
			items = null;
		}
	}

	public void replaceItems(List<T> items) {
		if (this.items != null) {
			this.items.clear();
		} 
		else {
			this.items = new ArrayList<T>();
		}

		// The argument must not be null; its entries are copied, and the list passed in is not
		// kept.
		this.items.addAll(items);
	}

	public void appendItems(List<T> items) {
		if (this.items == null) {
			this.items = new ArrayList<T>();
		}

		this.items.addAll(items);
	}

}
