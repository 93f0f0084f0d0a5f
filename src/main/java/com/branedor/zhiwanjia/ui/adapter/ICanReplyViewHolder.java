/*
 * Caches one reply row's avatar and text views, so a recycled row is bound again without another
 * view lookup.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.widget.TextView;

import com.branedor.zhiwanjia.ui.view.CommonImageView;

class ICanReplyViewHolder {
	CommonImageView head;
	TextView userName;
	TextView content;
	TextView time;
	final ICanReplyAdapter adapter;

	ICanReplyViewHolder(ICanReplyAdapter adapter) {
		this.adapter = adapter;
	}
}
