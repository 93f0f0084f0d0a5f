/*
 * LRU cache that measures each bitmap by its pixel bytes, rowBytes times height. For example, a
 * 100x100 ARGB_8888 bitmap has 400 row bytes and counts as 40000.
 */
package com.branedor.zhiwanjia.task;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Memory cache of large, PNG and splash images, keyed by cache file path; maxSize is in
 * bytes.
 */
public class LargeImageLruCache extends LruCache<String, Bitmap> {

	public LargeImageLruCache(int maxSize) {
		super(maxSize);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return value.getRowBytes() * value.getHeight();
	}
}
