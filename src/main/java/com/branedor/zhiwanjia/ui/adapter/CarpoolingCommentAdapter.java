/*
 * Binds CarpoolingComment items to rows inflated from item_carpooling_comment_list, reusing a
 * CarpoolingCommentViewHolder kept in each row's tag. For each bound comment it fills name,
 * content and date and loads the avatar through ImageTaskManager. It shows a circle-cropped bitmap
 * when one is already loaded and the default head bitmap otherwise.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.command.ImageHttpRequest;
import com.branedor.zhiwanjia.model.BitmapHolder;
import com.branedor.zhiwanjia.model.pojo.CarpoolingComment;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.view.CommonImageView;
import com.branedor.zhiwanjia.utils.BitmapCache;
import com.branedor.zhiwanjia.utils.BitmapUtils;

/**
 * 人找车评论 adapter
 *
 */
public class CarpoolingCommentAdapter extends BaseListAdapter<CarpoolingComment> {

	public CarpoolingCommentAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Despite the parameter name, this is called with the comment's reply id, and both the view
	 * tag and the request target get that id. Empty or null URLs go straight to the default head.
	 */
	private void loadAvatar(String carpoolId, String headUrl, CommonImageView headIcon) {
		headIcon.setTag(carpoolId);
		headIcon.setCompress(true);
		if (!TextUtils.isEmpty(headUrl)) {
			ImageHttpRequest r = new ImageHttpRequest();
			r.setGzip(false);
			r.setTarget(carpoolId);
			r.setUrl(headUrl);
			BitmapHolder bitmapHolder = ImageTaskManager.loadSmallImage(r, headIcon);
			if (bitmapHolder != null && bitmapHolder.isLoaded()
					&& bitmapHolder.getBitmap() != null) {
				headIcon.setImageBitmap(BitmapUtils.toCircleBitmap(bitmapHolder.getBitmap()));
			} else {
				headIcon.setImageBitmap(BitmapCache.getDefaultHeadBitmap());
			}
		} else {
			headIcon.setImageBitmap(BitmapCache.getDefaultHeadBitmap());
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarpoolingCommentViewHolder holder = null;
		// Only a null convertView triggers inflation and view lookup; otherwise the holder from
		// the tag is reused.
		if (convertView == null) {
			holder = new CarpoolingCommentViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_carpooling_comment_list, null);
			holder.avatar = (CommonImageView) convertView.findViewById(R.id.iv_head);
			holder.userName = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (CarpoolingCommentViewHolder) convertView.getTag();
		}
		CarpoolingComment comment = items.get(position);
		// Null comments are skipped, so a recycled row keeps the previous comment's text.
		if (comment != null) {
			loadAvatar(comment.getCarpoolReplyId(), comment.getUserhead(), holder.avatar);
			holder.userName.setText(comment.getUserName());
			holder.content.setText(comment.getContent());
			holder.time.setText(comment.getCreateDate());
		}
		return convertView;
	}

}
