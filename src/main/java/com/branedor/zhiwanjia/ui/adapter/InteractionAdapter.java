/*
 * Binds list rows for InteractionInfo entries, showing stick and essence badges, content, author,
 * reply count, click count and creation date. Views are found once per inflated row and cached in
 * an InteractionViewHolder kept as the row's tag.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.model.pojo.InteractionInfo;

public class InteractionAdapter extends BaseListAdapter<InteractionInfo> {
	
	public InteractionAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		InteractionViewHolder holder = null;

		if (convertView == null) {
			holder = new InteractionViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_interaction_list, null);
			holder.stickIcon = (ImageView) convertView.findViewById(R.id.iv_stick);
			holder.essenceIcon = (ImageView) convertView.findViewById(R.id.iv_essence);
			holder.userName = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.commentCount = (TextView) convertView.findViewById(R.id.tv_comment_count);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.checkCount = (TextView) convertView.findViewById(R.id.tv_check_count);
			
			convertView.setTag(holder);
		} 
		else {
			holder = (InteractionViewHolder) convertView.getTag();
		}
		
		InteractionInfo item = items.get(position);
		
		// A null entry leaves the recycled row's earlier content in place.
		if (item != null) {

			// Each badge shows only when its flag is exactly 1; 0 or any other value hides it with
			// GONE, so it takes no space.
			holder.stickIcon.setVisibility(item.getIsStick() == 1 ? View.VISIBLE : View.GONE);
			holder.essenceIcon.setVisibility(item.getIsEssence()  == 1 ? View.VISIBLE : View.GONE);	
			holder.content.setText(item.getInteractionContent());
			holder.userName.setText(item.getUserName());
			// Concatenating with an empty string passes text, because a numeric count given to
			// setText directly would be read as a string resource id.
			holder.commentCount.setText(item.getReplyCount() + "");
			holder.checkCount.setText(item.getClickNum() + "");
			holder.time.setText(item.getCreateDate());
			
		}
		
		return convertView;
	}
	
}
