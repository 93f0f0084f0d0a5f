/*
 * Pages through a fixed list of prepared CommonImageView pages, loading each page's image from the
 * URL at the same index when the pager instantiates it. The views list and URL array are parallel.
 * getCount follows the views list, so the array needs at least that many entries. Each page object
 * is the view itself, which is why isViewFromObject is an identity check.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.branedor.zhiwanjia.command.ImageHttpRequest;
import com.branedor.zhiwanjia.model.BitmapHolder;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.view.CommonImageView;
import com.branedor.zhiwanjia.utils.BitmapCache;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

	private List<CommonImageView> views;
	private String[] imageUrls;

	public ImagePagerAdapter(List<CommonImageView> views, String[] imageUrls){
		this.views = views;
		this.imageUrls = imageUrls;
	}

	/**
	 * The URL serves as both view tag and request target. An empty or null URL, or no loaded
	 * bitmap, shows the shared BitmapCache fallback.
	 */
	private void loadImage(final String imageUrl, final CommonImageView imageView) {
		imageView.setTag(imageUrl);
		if (!TextUtils.isEmpty(imageUrl)) {
			ImageHttpRequest r = new ImageHttpRequest();
			r.setGzip(false);
			r.setTarget(imageUrl);
			r.setUrl(imageUrl);
			BitmapHolder bitmapHolder = ImageTaskManager.loadSmallImage(r, imageView);
			if (bitmapHolder != null && bitmapHolder.isLoaded()
					&& bitmapHolder.getBitmap() != null) {
				imageView.setImageBitmap(bitmapHolder.getBitmap());
			} else {
				imageView.setImageBitmap(BitmapCache.getMrtBitmap());
			}
		} else {
			imageView.setImageBitmap(BitmapCache.getMrtBitmap());
		}
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}


	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The image load runs on every call, so it repeats each time the pager re-creates this
		// page.
		loadImage(imageUrls[position], views.get(position));

		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
