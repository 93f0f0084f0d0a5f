/*
 * Caches an interaction row's two badge icons and five text views, found once at inflation and
 * kept as the row's tag.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class InteractionViewHolder {
	ImageView stickIcon;
	ImageView essenceIcon;
	TextView userName;
	TextView time;
	TextView commentCount;
	TextView content;
	TextView checkCount;
	final InteractionAdapter adapter;

	InteractionViewHolder(InteractionAdapter adapter) {
		this.adapter = adapter;
	}
}
