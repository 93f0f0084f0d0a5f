/*
 * Caches a comment row's avatar, name, time and content views, filled at inflation and stored as
 * the row's tag.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.widget.TextView;

import com.branedor.zhiwanjia.ui.view.CommonImageView;

class InteractionCommentViewHolder {
	CommonImageView head;
	TextView userName;
	TextView time;
	TextView content;
	final InteractionCommentAdapter adapter;

	InteractionCommentViewHolder(InteractionCommentAdapter adapter) {
		this.adapter = adapter;
	}
}
