/*
 * Sized the same way as LargeImageLruCache: sizeOf returns rowBytes times height, so entries are
 * evicted once their summed pixel bytes pass maxSize.
 */
package com.branedor.zhiwanjia.task;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Memory cache of small images (list icons, avatars), keyed by cache file path; maxSize is in
 * bytes.
 */
public class SmallImageLruCache extends LruCache<String, Bitmap> {

	public SmallImageLruCache(int maxSize) {
		super(maxSize);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return value.getRowBytes() * value.getHeight();
	}
}
