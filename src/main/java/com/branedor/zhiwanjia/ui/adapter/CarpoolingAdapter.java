/*
 * Binds a list of Carpooling items to recycled rows inflated from item_carpooling_list. getView
 * creates or reuses a CarpoolingViewHolder stored as the row's tag, fills the text views from the
 * item at that position, and hands the avatar to loadAvatar. loadAvatar asks ImageTaskManager for
 * the head image and falls back to the shared default head bitmap whenever no usable bitmap comes
 * back, so every bound row shows some avatar.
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
import com.branedor.zhiwanjia.model.pojo.Carpooling;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.view.CommonImageView;
import com.branedor.zhiwanjia.utils.BitmapCache;
import com.branedor.zhiwanjia.utils.BitmapUtils;

/**
 * 人找车列表适配器
 *
 */
public class CarpoolingAdapter extends BaseListAdapter<Carpooling> {

	public CarpoolingAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Both the view's tag and the request target are set to the carpool id. An empty or null URL
	 * skips the request and shows the default head at once.
	 */
	private void loadAvatar(String carpoolId, String headUrl, CommonImageView headIcon) {
		headIcon.setTag(carpoolId);
		headIcon.setCompress(true);
		if (!TextUtils.isEmpty(headUrl)) {
			ImageHttpRequest r = new ImageHttpRequest();
			r.setGzip(false);
			r.setTarget(carpoolId);
			r.setUrl(headUrl);
			// Only a loaded holder with a non-null bitmap is shown, reshaped by toCircleBitmap. A
			// null or unloaded holder gets the default head.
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
		CarpoolingViewHolder holder = null;
		// A fresh row is inflated and its child views are looked up only once. Recycled rows take
		// the same holder back from the tag, so the tag must be set before the row is returned.
		if (convertView == null) {
			holder = new CarpoolingViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_carpooling_list, null);
			holder.head = (CommonImageView) convertView.findViewById(R.id.iv_head);
			holder.userName = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.startLocation = (TextView) convertView.findViewById(R.id.tv_start_location);
			holder.endLocation = (TextView) convertView.findViewById(R.id.tv_end_location);
			holder.outTime = (TextView) convertView.findViewById(R.id.tv_out_time);
			convertView.setTag(holder);
		} else {
			holder = (CarpoolingViewHolder) convertView.getTag();
		}
		Carpooling carpooling = items.get(position);
		// A null item leaves a recycled row showing whatever the previous item wrote into it.
		if (carpooling != null) {
			loadAvatar(carpooling.getCarpoolId(), carpooling.getUserhead(), holder.head);
			holder.userName.setText(carpooling.getUserName());
			holder.content.setText(carpooling.getCarpoolTitle());
			holder.time.setText(carpooling.getCreateDate());
			holder.startLocation.setText(carpooling.getDeparture());
			holder.endLocation.setText(carpooling.getDestination());
			// A null departure time is passed as an empty string into the carpooling_out_time
			// format.
			holder.outTime.setText(context.getString(R.string.carpooling_out_time,
					carpooling.getDepartureTime() == null ? "" : carpooling.getDepartureTime()));
		}
		return convertView;
	}

}
