/*
 * Binds CommunityBulletin items to rows inflated from item_community_bulletin_list. Each
 * bulletin's title and date go into views cached in a CommunityBulletinViewHolder on the row's
 * tag.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.model.pojo.CommunityBulletin;

/**
 * 社区公告列表适配器
 *
 */
public class CommunityBulletinAdapter extends BaseListAdapter<CommunityBulletin> {

	public CommunityBulletinAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommunityBulletinViewHolder holder = null;
		// Inflation and findViewById run only for a new row; recycled rows take the holder from
		// their tag. Null bulletins are skipped, leaving the prior text visible.
		if (convertView == null) {
			holder = new CommunityBulletinViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_community_bulletin_list, null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (CommunityBulletinViewHolder) convertView.getTag();
		}
		CommunityBulletin communityBulletin = items.get(position);
		if (communityBulletin != null) {
			holder.title.setText(communityBulletin.getTitle());
			holder.time.setText(communityBulletin.getDate());
		}
		return convertView;
	}

}
