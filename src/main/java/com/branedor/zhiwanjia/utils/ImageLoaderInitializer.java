/*
 * Static helpers: one creates the image cache folder, the other hands a downloaded APK file to the
 * system's package installer through an ACTION_VIEW intent.
 */
package com.branedor.zhiwanjia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.branedor.zhiwanjia.constants.StoragePaths;

import java.io.File;

/**
 * 图片加载初始化与安装包安装
 */
public class ImageLoaderInitializer {

	/**
	 * Makes the image folder that the image loader caches into.
	 */
	public static void initialize(Context context) {
		// mkdirs also creates any missing parent folders and does nothing when the folder already
		// exists.
		new File(StoragePaths.imageDir).mkdirs();
	}

	/**
	 * Opens the system installer for the downloaded APK at apkPath.
	 */
	public static void installApk(Activity activity, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The package-archive MIME type is what makes the system route this intent to its
		// installer rather than some other viewer.
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		// The installer is started as a new task, separate from this app's own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
