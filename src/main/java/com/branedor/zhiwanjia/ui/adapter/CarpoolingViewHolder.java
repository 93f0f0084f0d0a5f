/*
 * Caches the avatar and six text views of one carpooling row, filled once by CarpoolingAdapter
 * when the row is inflated and reused afterwards.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.widget.TextView;

import com.branedor.zhiwanjia.ui.view.CommonImageView;

/**
 *  人找车 holder
 *
 */
class CarpoolingViewHolder {

	final CarpoolingAdapter adapter;
	CommonImageView head;
	TextView userName;
	TextView time;
	TextView content;
	TextView startLocation;
	TextView endLocation;
	TextView outTime;
	
	CarpoolingViewHolder(CarpoolingAdapter adapter) {
		this.adapter = adapter;
	}

}
