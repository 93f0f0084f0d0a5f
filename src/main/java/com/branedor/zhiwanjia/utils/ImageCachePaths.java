/*
 * Builds cache file paths for images. Each image type has its own subfolder under
 * StoragePaths.imageDir, and the file name is the MD5 of the URL in hex. The same URL always maps
 * to the same name, so a cached file can be found again from the URL alone.
 */
package com.branedor.zhiwanjia.utils;

import com.branedor.zhiwanjia.constants.StoragePaths;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 图片缓存文件路径: one folder per image type under StoragePaths.imageDir, the file named by the
 * MD5 of the image URL.
 */
public class ImageCachePaths {

	public static String largeImageCachePath(String url) {
		return StoragePaths.imageDir + "large/" + md5(url);
	}

	public static String pngImageCachePath(String url) {
		return StoragePaths.imageDir + "png/" + md5(url);
	}

	public static String smallImageCachePath(String url) {
		return StoragePaths.imageDir + "small/" + md5(url);
	}

	public static String splashImagePath(String url) {
		return StoragePaths.imageDir + "splash/" + md5(url);
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			// A signum of 1 keeps the number positive, and %032x pads it with leading zeros, so
			// the name is always 32 hex characters even when the digest starts with zero bytes.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			// MD5 and UTF-8 are always present
			throw new IllegalStateException(e);
		}
	}
}
