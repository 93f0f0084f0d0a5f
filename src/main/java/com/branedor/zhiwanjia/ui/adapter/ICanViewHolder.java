/*
 * Holds a list row's avatar and text views, found once at inflation and kept as the row's tag.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.widget.TextView;

import com.branedor.zhiwanjia.ui.view.CommonImageView;

class ICanViewHolder {
	CommonImageView head;
	TextView userName;
	TextView title;
	TextView time;
	TextView comment;
	final ICanListAdapter adapter;

	ICanViewHolder(ICanListAdapter adapter) {
		this.adapter = adapter;
	}
}
