/*
 * A result slot that can be reused. reset clears the flag, the bitmap and the path together, while
 * markLoaded sets only the flag, so callers must call setBitmap and markLoaded as separate steps
 * in their own order.
 */
package com.branedor.zhiwanjia.model;

import android.graphics.Bitmap;

/**
 * What ImageTaskManager hands back at once: the bitmap when it was already in memory, otherwise
 * an empty holder, and the image arrives later through the ImageCallback.
 */
public class BitmapHolder {

	private boolean loaded;
	private Bitmap bitmap;
	private String path;

	public void reset() {
		loaded = false;
		bitmap = null;
		path = null;
	}

	public void markLoaded() {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
