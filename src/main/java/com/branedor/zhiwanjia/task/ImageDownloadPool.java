/*
 * Subclass that only adds its own lazily created singleton. getInstance is synchronized, so
 * concurrent first calls share one instance.
 */
package com.branedor.zhiwanjia.task;

/**
 * Downloads large and splash images. It works as PngImageDownloadPool does, with its own queue
 * and threads, so big downloads do not hold up list icons.
 */
public class ImageDownloadPool extends PngImageDownloadPool {

	private static ImageDownloadPool instance = null;

	public static synchronized ImageDownloadPool getInstance() {
		if (instance == null) {
			instance = new ImageDownloadPool();
		}
		return instance;
	}
}
