/*
 * Binds flash-purchase order records to list rows. getView inflates a row or reuses a recycled
 * one, keeping its views in a FlashPurchaseOrderViewHolder, then fills in the logo, name, date,
 * status and price for the item at that position. Logos go through loadLogo, which asks
 * ImageTaskManager for a small image keyed by order id. The image is shown at once only if it is
 * already loaded; otherwise a placeholder bitmap is shown.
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
import com.branedor.zhiwanjia.model.pojo.FlashPurchaseOrder;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.view.CommonImageView;
import com.branedor.zhiwanjia.utils.BitmapCache;

/**
 * 限时购订单列表适配器
 */
public class FlashPurchaseOrderAdapter extends BaseListAdapter<FlashPurchaseOrder> {

	public FlashPurchaseOrderAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Tags the view with the order id and uses the same key as the request target; an empty url
	 * skips the request entirely. If the holder is missing or not yet loaded, the placeholder is
	 * set, so a recycled row never keeps the previous order's logo.
	 */
	private void loadLogo(String key, String url, CommonImageView view) {
		view.setTag(key);

		if (!TextUtils.isEmpty(url)) {
			final ImageHttpRequest request = new ImageHttpRequest();
			request.setGzip(false);
			request.setTarget(key);
			request.setUrl(url);

			BitmapHolder holder = ImageTaskManager.loadSmallImage(request, view);
			if (holder != null && holder.isLoaded() && holder.getBitmap() != null) {
				view.setImageBitmap(holder.getBitmap());
				return;
			}
		}

		view.setImageBitmap(BitmapCache.getMrtBitmap());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FlashPurchaseOrderViewHolder holder;
		if (convertView == null) {
			holder = new FlashPurchaseOrderViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_flash_purchase_order_list, null);
			holder.logo = (CommonImageView) convertView.findViewById(R.id.iv_logo);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.state = (TextView) convertView.findViewById(R.id.tv_state);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (FlashPurchaseOrderViewHolder) convertView.getTag();
		}

		FlashPurchaseOrder model = items.get(position);
		if (model != null) {
			loadLogo(model.getOrderId(), model.getUtopiaLogo(),holder.logo);
			holder.name.setText(model.getUtopiaName());
			holder.time.setText(model.getCreateDate());
			holder.state.setText(model.getStatusName());
			// The yuan sign is prefixed to the total, so a total of 12.5 shows as ¥12.5.
			holder.price.setText("\u00a5"+model.getTotalPrice());
		}

		return convertView;
	}

}
