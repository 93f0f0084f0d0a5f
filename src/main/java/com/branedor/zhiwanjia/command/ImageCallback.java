/*
 * Receives the outcome of an image load, with the request's image type and target: the bitmap and
 * its file path on success, or an error code on failure.
 */
package com.branedor.zhiwanjia.command;

import android.graphics.Bitmap;

import com.branedor.zhiwanjia.model.ImageType;

public interface ImageCallback {
	void onImageLoaded(ImageType imageType, Object target, Bitmap bitmap, String filePath);
	void onImageFailed(ImageType imageType, Object target, int err);
}
