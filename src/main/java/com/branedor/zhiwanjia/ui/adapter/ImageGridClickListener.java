/*
 * Click listener holding one grid cell's image path; on tap it passes the path to the owning
 * adapter's callback unless no callback is set.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.view.View;

class ImageGridClickListener implements View.OnClickListener {
	private final String path;
	final ImageGridAdapter owner;

	ImageGridClickListener(ImageGridAdapter owner, String path) {
		this.owner = owner;
		this.path = path;
	}

	public void onClick(View view) {
		if (this.owner.callback != null) {
			this.owner.callback.onImageClick(path);
		}
	}
}
