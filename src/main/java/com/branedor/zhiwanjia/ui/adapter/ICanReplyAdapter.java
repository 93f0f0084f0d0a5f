/*
 * Binds list rows for ICanReply entries, showing a round avatar, the replier's name, the reply
 * content and its creation date. Row views are looked up once at inflation and kept in an
 * ICanReplyViewHolder set as the row's tag, so a recycled row reads them back instead of searching
 * again.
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
import com.branedor.zhiwanjia.model.pojo.ICanReply;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.view.CommonImageView;
import com.branedor.zhiwanjia.utils.BitmapCache;
import com.branedor.zhiwanjia.utils.BitmapUtils;

public class ICanReplyAdapter extends BaseListAdapter<ICanReply> {
	
	public ICanReplyAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * The avatar view is tagged with the reply id before the request; a loaded bitmap is cropped
	 * to a circle, and an empty URL or an image not yet loaded falls back to the default head
	 * bitmap.
	 */
	private void loadHeadImage(String id, String imageUrl, CommonImageView head) {
		
		head.setTag(id);
		head.setCompress(true);

		if (!TextUtils.isEmpty(imageUrl)) {

			ImageHttpRequest request = new ImageHttpRequest();
			request.setGzip(false);
			request.setTarget(id);
			request.setUrl(imageUrl);

			BitmapHolder holder = ImageTaskManager.loadSmallImage(request, head);

			if (holder != null && holder.isLoaded() && holder.getBitmap() != null) {
				head.setImageBitmap(BitmapUtils.toCircleBitmap(holder.getBitmap()));
			}
			else {
				head.setImageBitmap(BitmapCache.getDefaultHeadBitmap());
			}
		}
		else {
			head.setImageBitmap(BitmapCache.getDefaultHeadBitmap());
		}
	
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ICanReplyViewHolder holder = null;

		if (convertView == null) {
			holder = new ICanReplyViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_i_can_reply, null);
			holder.head = (CommonImageView) convertView.findViewById(R.id.iv_head);
			holder.userName = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			// The content text goes into the view with the tv_title id, which holds the reply body
			// in this layout.
			holder.content = (TextView) convertView.findViewById(R.id.tv_title);
			
			convertView.setTag(holder);
		} 
		else {
			holder = (ICanReplyViewHolder) convertView.getTag();
		}
		
		ICanReply item = items.get(position);
		
		// Null entries are skipped, so a recycled row keeps its previous content.
		if (item != null) {
			
			loadHeadImage(item.getIcanReplyId(), item.getUserhead(), holder.head);
			
			holder.userName.setText(item.getUserName());
			holder.content.setText(item.getIcanReplyContent());
			holder.time.setText(item.getCreateDate());
			
		}
		
		return convertView;
	}
}
