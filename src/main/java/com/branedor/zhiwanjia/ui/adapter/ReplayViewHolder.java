/*
 * Caches the line, circle and text views of one reply row, together with the ReplyAdapter passed
 * in at construction.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 回复列表holder
 *
 */
class ReplayViewHolder {

	final ReplyAdapter adapter;
	View upLine;
	ImageView circle;
	View bottomLine;
	TextView user;
	TextView date;
	TextView content;
	View lastLine;
	
	ReplayViewHolder(ReplyAdapter adapter) {
		this.adapter = adapter;
	}
}
