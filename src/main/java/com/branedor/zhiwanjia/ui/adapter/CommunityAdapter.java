/*
 * Binds Community items to rows inflated from item_community_list, showing each community's name
 * and address and reusing a CommunityViewHolder stored in the row tag.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.model.pojo.Community;

/**
 * 社区列表适配器
 *
 */
public class CommunityAdapter extends BaseListAdapter<Community> {
	
	public CommunityAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommunityViewHolder holder = null;
		// Views are looked up only on first inflation, and recycled rows reuse the tagged holder.
		// A null item leaves the old text in place.
		if (convertView == null) {
			holder = new CommunityViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_community_list, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.address = (TextView) convertView.findViewById(R.id.tv_address);
			convertView.setTag(holder);
		} else {
			holder = (CommunityViewHolder) convertView.getTag();
		}
		Community community = items.get(position);
		if (community != null) {
			holder.name.setText(community.getCommunityName());
			holder.address.setText(community.getAddress());
		}
		return convertView;
	}

}
