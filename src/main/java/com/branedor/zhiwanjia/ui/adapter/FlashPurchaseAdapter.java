/*
 * Binds FlashPurchase shops to rows inflated from item_flash_purchase_merchant, caching views in a
 * FlashPurchaseViewHolder on the row tag. Each bind fills name, business hours and monthly sales
 * and loads the shop logo through ImageTaskManager. When no loaded bitmap is returned, it falls
 * back to a shared BitmapCache bitmap.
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
import com.branedor.zhiwanjia.model.pojo.FlashPurchase;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.view.CommonImageView;
import com.branedor.zhiwanjia.utils.BitmapCache;

public class FlashPurchaseAdapter extends BaseListAdapter<FlashPurchase> {

	public FlashPurchaseAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Unlike the avatar loaders, the logo is shown as returned, with no circle crop and no
	 * compress flag. The view tag and request target both hold the shop id, and an empty or null
	 * URL shows the fallback bitmap without a request.
	 */
	private void loadLogo(String shopId, String logoUrl, CommonImageView logoView) {
		logoView.setTag(shopId);
		if (!TextUtils.isEmpty(logoUrl)) {
			ImageHttpRequest r = new ImageHttpRequest();
			r.setGzip(false);
			r.setTarget(shopId);
			r.setUrl(logoUrl);
			BitmapHolder bitmapHolder = ImageTaskManager.loadSmallImage(r, logoView);
			if (bitmapHolder != null && bitmapHolder.isLoaded()
					&& bitmapHolder.getBitmap() != null) {
				logoView.setImageBitmap(bitmapHolder.getBitmap());
			} else {
				logoView.setImageBitmap(BitmapCache.getMrtBitmap());
			}
		} else {
			logoView.setImageBitmap(BitmapCache.getMrtBitmap());
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FlashPurchaseViewHolder holder = null;
		if (convertView == null) {
			holder = new FlashPurchaseViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_flash_purchase_merchant, null);
			holder.logo = (CommonImageView) convertView.findViewById(R.id.iv_logo);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.monthSale = (TextView) convertView.findViewById(R.id.tv_month_sale);
			convertView.setTag(holder);
		} else {
			holder = (FlashPurchaseViewHolder) convertView.getTag();
		}
		FlashPurchase shop = items.get(position);
		if (shop != null) {
			loadLogo(shop.getUtopiaId(), shop.getUtopiaLogo(), holder.logo);
			holder.name.setText(shop.getUtopiaName());
			// Begin and end times are joined with a hyphen before formatting, so 08:00 and 22:00
			// give 08:00-22:00. A null time becomes the text null through string concatenation.
			holder.time.setText(context.getString(R.string.flash_purchase_business_hours,
					shop.getShopBeginTime() + "-" + shop.getShopEndTime()));
			// The description view repeats the shop name.
			holder.desc.setText(shop.getUtopiaName());
			holder.monthSale.setText(context.getString(R.string.flash_purchase_month_sale, shop.getSoldNuMonth()));
		}
		return convertView;
	}

}
