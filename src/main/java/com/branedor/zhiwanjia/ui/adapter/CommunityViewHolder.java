/*
 * Caches the name and address views of one community row for CommunityAdapter.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.widget.TextView;

/**
 * 社区列表holder
 *
 */
class CommunityViewHolder {

	final CommunityAdapter adapter;
	TextView name;
	TextView address;
	
	CommunityViewHolder(CommunityAdapter adapter) {
		this.adapter = adapter;
	}
}
