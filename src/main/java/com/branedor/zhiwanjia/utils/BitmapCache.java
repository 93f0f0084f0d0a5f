/*
 * Keeps two app-wide bitmaps, decoded from resources, in static fields. Each is decoded on its
 * first request and decoded again whenever the cached one is null or has been recycled.
 */
package com.branedor.zhiwanjia.utils;

import android.graphics.Bitmap;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.ZhiWanJiaApplication;

public class BitmapCache
{
	static Bitmap mrtBitmap = null;
	static Bitmap defaultHeadBitmap = null;


	public static Bitmap getMrtBitmap(){
		if(mrtBitmap == null || mrtBitmap.isRecycled())
		{
			mrtBitmap = BitmapUtils.decodeResource(ZhiWanJiaApplication.getInstance().getResources(), R.drawable.pic_mrt);
		}

		return mrtBitmap;
	}

	public static Bitmap getDefaultHeadBitmap()
	{
		if(defaultHeadBitmap == null || defaultHeadBitmap.isRecycled())
		{
			defaultHeadBitmap = BitmapUtils.decodeResource(ZhiWanJiaApplication.getInstance().getResources(), R.drawable.icon_default_head);
		}

		return defaultHeadBitmap;
	}

}
