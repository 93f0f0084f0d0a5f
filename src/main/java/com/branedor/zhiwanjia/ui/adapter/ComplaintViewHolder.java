/*
 * Caches the text views and arrow icon of one complaint row, which ComplaintAdapter restyles and
 * refills on every bind.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 报修投诉列表holder
 *
 */
class ComplaintViewHolder {

	final ComplaintAdapter adapter;
	TextView title;
	TextView type;
	TextView state;
	TextView date;
	TextView detailsLink;
	ImageView arrowIcon;
	
	ComplaintViewHolder(ComplaintAdapter adapter) {
		this.adapter = adapter;
	}

}
