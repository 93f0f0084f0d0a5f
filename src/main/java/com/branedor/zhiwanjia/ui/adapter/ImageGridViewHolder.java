/*
 * Keeps a grid cell's image view, stored as the cell's tag for reuse.
 */
package com.branedor.zhiwanjia.ui.adapter;

import com.branedor.zhiwanjia.ui.view.CommonImageView;

class ImageGridViewHolder {
	CommonImageView image;
	final ImageGridAdapter adapter;

	ImageGridViewHolder(ImageGridAdapter adapter) {
		this.adapter = adapter;
	}
}
