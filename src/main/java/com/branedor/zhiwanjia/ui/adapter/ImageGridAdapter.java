/*
 * Shows a grid of images given as path strings, and uses each path both as the download URL and as
 * the image view's tag. Every bind attaches a new click listener carrying that cell's path, which
 * reports the path to the callback set through setCallback.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.command.ImageHttpRequest;
import com.branedor.zhiwanjia.model.BitmapHolder;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.view.CommonImageView;
import com.branedor.zhiwanjia.utils.BitmapCache;

public class ImageGridAdapter extends GenericListAdapter<String> {
	
	/**
	 * Read by ImageGridClickListener on each tap; while null, taps are ignored.
	 */
	ImageGridCallback callback;
	
	public ImageGridAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * A loaded bitmap is shown as is; an empty path, or an image not yet loaded, shows the
	 * placeholder from BitmapCache.getMrtBitmap().
	 */
	private void loadImage(String path, CommonImageView image) {
		
		image.setTag(path);
		
		if (!TextUtils.isEmpty(path)) {
			
			ImageHttpRequest request = new ImageHttpRequest();
			request.setGzip(false);
			request.setTarget(path);
			request.setUrl(path);

			BitmapHolder holder = ImageTaskManager.loadSmallImage(request, image);

			if (holder != null && holder.isLoaded() && holder.getBitmap() != null) {
				image.setImageBitmap(holder.getBitmap());
			}
			else {
				image.setImageBitmap(BitmapCache.getMrtBitmap());
			}
		}
		else {
			image.setImageBitmap(BitmapCache.getMrtBitmap());
		}
	}
	
	public void setCallback(ImageGridCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ImageGridViewHolder holder = null;

		if (convertView == null) {
			holder = new ImageGridViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_image_grid, null);
			holder.image = (CommonImageView) convertView.findViewById(R.id.iv_picture);
			convertView.setTag(holder);
		} 
		else {
			holder = (ImageGridViewHolder) convertView.getTag();
		}

		String item = items.get(position);
		
		loadImage(item, holder.image);
		
		// Replaced on every bind because a recycled cell would otherwise report the path it showed
		// before.
		holder.image.setOnClickListener(new ImageGridClickListener(this, item));
		
		return convertView;
	}
}
