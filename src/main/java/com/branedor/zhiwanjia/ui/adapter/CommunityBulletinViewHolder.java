/*
 * Caches the title and time views of one bulletin row for CommunityBulletinAdapter.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.widget.TextView;

/**
 * 社区公告列表
 *
 */
class CommunityBulletinViewHolder {

	final CommunityBulletinAdapter adapter;
	TextView title;
	TextView time;
	
	CommunityBulletinViewHolder(CommunityBulletinAdapter adapter) {
		this.adapter = adapter;
	}
}
