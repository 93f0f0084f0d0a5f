/*
 * Binds list rows for ICanInfo entries: each row shows a round avatar, user name, detail text,
 * display time and a reply count in full-width parentheses. Views are inflated once per row and
 * cached in an ICanViewHolder stored as the row's tag, so a recycled row only has its data bound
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
import com.branedor.zhiwanjia.model.pojo.ICanInfo;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.view.CommonImageView;
import com.branedor.zhiwanjia.utils.BitmapCache;
import com.branedor.zhiwanjia.utils.BitmapUtils;

public class ICanListAdapter extends BaseListAdapter<ICanInfo> {
	
	public ICanListAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Tags the avatar with the entry id and requests the image; a loaded bitmap is cropped to a
	 * circle, while an empty URL or an image not yet loaded shows the default head bitmap.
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
		
		ICanViewHolder holder = null;

		if (convertView == null) {
			holder = new ICanViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_i_can_list, null);
			holder.head = (CommonImageView) convertView.findViewById(R.id.iv_head);
			holder.userName = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.comment = (TextView) convertView.findViewById(R.id.tv_comment);
			
			convertView.setTag(holder);
		} 
		else {
			holder = (ICanViewHolder) convertView.getTag();
		}
		
		// items is non-null whenever rows exist, because getCount is 0 once items has been cleared
		// to null.
		ICanInfo item = items.get(position);
		
		// A null entry skips binding and leaves whatever the recycled row last showed.
		if (item != null) {
			
			loadHeadImage(item.getIcanId(), item.getUserhead(), holder.head);
			
			holder.userName.setText(item.getUserName());
			holder.title.setText(item.getIcanDetail());
			holder.time.setText(item.getShowTime());
			// For a reply count of 7 this shows （7）.
			holder.comment.setText("（" + item.getReplyCount() + "）");
			
		}
		
		return convertView;
	}
}
