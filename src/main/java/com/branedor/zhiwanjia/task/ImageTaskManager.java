/*
 * Serves images for display from one of three places in turn: a memory LRU cache, a file on disk,
 * or the network. startImageTask first normalises the URL and derives a per-type file path, which
 * doubles as the memory-cache key. It returns a BitmapHolder that is filled only on a memory hit.
 * Disk hits go to ImageFileReadPool and misses go to one of two download pools; these later report
 * through the callback and put decoded bitmaps back with putCache. The two static caches are
 * shared with those pools, which also call clearCache when memory is low.
 */
package com.branedor.zhiwanjia.task;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.branedor.zhiwanjia.ZhiWanJiaApplication;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpDataRequest;
import com.branedor.zhiwanjia.command.ImageCallback;
import com.branedor.zhiwanjia.command.ImageHttpRequest;
import com.branedor.zhiwanjia.command.RequestCallback;
import com.branedor.zhiwanjia.model.BitmapHolder;
import com.branedor.zhiwanjia.model.ImageType;
import com.branedor.zhiwanjia.receiver.NetStatusReceiver;
import com.branedor.zhiwanjia.utils.ImageCachePaths;
import com.branedor.zhiwanjia.utils.Logger;

import java.io.File;

/**
 * 图片加载管理器, 负责管理小图和大图的存取. 先检查Cache, 再检查本地文件, 
 * 图片没有缓存时, 会试图从网络加载.
 * 
 */
public class ImageTaskManager {

    public static LruCache<String, Bitmap> smallImageCache   = null;
    public static LruCache<String, Bitmap> largeImageCache   = null;
    
    // Static Initializer
    static {
        // Each cache gets an eighth of the app's memory class. For example, a memory class of 64
        // gives max = 67108864 and a budget of 8388608 per cache.
        ActivityManager am = (ActivityManager)ZhiWanJiaApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = am.getMemoryClass();
        int max = memoryClass * 1024 * 1024;
        Logger.log("UJiaJia", "" + memoryClass);

		smallImageCache = new SmallImageLruCache(max / 8);
		largeImageCache = new LargeImageLruCache(max / 8);
    }
    
    /**
     * Small images use their own cache, while large, PNG and splash images share one, so large
     * entries can evict PNG or splash ones.
     */
    private static LruCache<String, Bitmap> getCache(ImageType type) {
    	LruCache<String, Bitmap> cache = null;
    	switch (type) {
    	case SMALL_IMAGE:
    		cache = smallImageCache;
    		break;

    	case LARGE_IMAGE:
    	case PNG_IMAGE:
    	case SPLASH_IMAGE:
    		cache = largeImageCache;
    		break;
    	}

    	return cache;
    }
    
    public static BitmapHolder loadSmallImage(ImageHttpRequest request, ImageCallback callback){
        return startImageTask(ImageType.SMALL_IMAGE, request, callback, true);
    }
    
    public static BitmapHolder loadLargeImage(ImageHttpRequest request, ImageCallback callback){
        return startImageTask(ImageType.LARGE_IMAGE, request, callback, true);
    }
    
    
    /**
     * 图片数据加载: 从缓存读取数据，若无，则从文件夹里读，再无，则去网络读。
     * @param type 文件类型
     * @param request 采用GET请求的图片命令
     * @param callback 图片加载回调
     * @param startHttpRequest 本地无缓存时是否从网络加载
     * @return 返回图片数据
     */
    private static BitmapHolder startImageTask(final ImageType type, ImageHttpRequest request, final ImageCallback callback, boolean startHttpRequest) {  	
    	BitmapHolder holder = new BitmapHolder();
    	
		if (request.getUrl() == null) {
			// A missing URL fails at once with code 104, on the caller's thread rather than posted
			// to the main thread.
			callback.onImageFailed(type, request.getTarget(), 104);
			holder.reset();			
		} else {
    		if(!request.getUrl().startsWith("http://")) {
    			request.setUrl(ServerApi.buildUrl(request.getUrl()));
    			Logger.debug("jdoe", "startImageTask url: " + request.getUrl());
    		}
    		if(!request.getUrl().startsWith("http://")) {
    			request.setUrl(ServerApi.buildUrl(request.getUrl()));
    		}
    		String path = getCachePath(type, request.getUrl());
    		File file = new File(path);

			request.setFilePath(path);
			
			LruCache<String, Bitmap> cache = getCache(type);
			//先查内存
			if(request.isUseCache() && cache.get(path) != null && !cache.get(path).isRecycled()) {
				Bitmap bitmap = cache.get(path);
				if(bitmap != null && !bitmap.isRecycled()) {
                    // With a null callback, a memory hit still leaves the holder unmarked, so the
                    // caller sees no bitmap.
                    if (callback != null) {
                        holder.markLoaded();
                        holder.setBitmap(bitmap);
                        holder.setPath(path);
                    }
                }
			}
			//其次查文件
			else if(request.isUseCache() && file.exists()){
				// Read file task
				ImageFileReadPool.getInstance().loadImage(path, request, callback, type);
			}
			else if(startHttpRequest){
				//最后否则下载.      
				//读取本地缓存失败，从网络加载
				if(NetStatusReceiver.netStatus==0){
					// A netStatus of 0 counts as offline; this reports code 101 synchronously,
					// unlike the download pool's own offline check.
					callback.onImageFailed(type, request.getTarget(), 101);// 网络不可用
					holder.reset();
				} else {
					// Small and PNG images go to PngImageDownloadPool; large and splash images go
					// to ImageDownloadPool.
					switch (type) {
					case SMALL_IMAGE:
					case PNG_IMAGE:
						PngImageDownloadPool.getInstance().download(type, request, callback);
						break;
					case SPLASH_IMAGE:
					case LARGE_IMAGE:
						ImageDownloadPool.getInstance().download(type, request, callback);
						break;
					}
				}
			}
		}
		// Except on a memory hit, the holder comes back empty and the bitmap arrives later through
		// the callback.
		return holder;
    }
    
    private static String getCachePath(ImageType type, String cacheTag){
		String path = null;
		switch(type){
    	case LARGE_IMAGE:
    		path = ImageCachePaths.largeImageCachePath(cacheTag);
    		break;
    	case PNG_IMAGE:
    		path = ImageCachePaths.pngImageCachePath(cacheTag);
    		break;
    	case SMALL_IMAGE:
    		path = ImageCachePaths.smallImageCachePath(cacheTag);
    		break;
    	case SPLASH_IMAGE:
    		path = ImageCachePaths.splashImagePath(cacheTag);
    		break;
    	}
    	return path;
    }
    
    /**
     * Synchronized on the class because worker threads of both ImageFileReadPool and
     * PngImageDownloadPool call it when memory runs low.
     */
    public static synchronized void clearCache(){
    	Logger.log("smallImageCache", "TaskManager清理缓存！");
    	smallImageCache.evictAll();
    	largeImageCache.evictAll();
    }

	public static void fetchHttpData(final HttpDataRequest request,
			final RequestCallback callback) {
		// 处理网络请求
		HttpDataDownloadPool.getInstance().download(request, callback);
	}

    public static void putCache(ImageType type, String key, Bitmap bitmap){
    	switch (type) {
    	case SMALL_IMAGE:
    		smallImageCache.put(key, bitmap);
    		Logger.log("smallImageCache", "" + smallImageCache.size() / (1024 * 1024) + "M<-->" + smallImageCache.size() / 1024 + "k");
    		break;
    	case LARGE_IMAGE:
    	case PNG_IMAGE:
    	case SPLASH_IMAGE:
    		largeImageCache.put(key, bitmap);
    		Logger.log("largeImageCache", "" + largeImageCache.size() / (1024 * 1024) + "M<-->" + largeImageCache.size() / 1024 + "k");
    		break;
    	}
    }
    
    /**
     * Starts a fresh thread on each call, outside TaskExecutor's pool and its limits.
     */
    public static void runTask(Runnable r) {
        TaskExecutor.getInstance().runOnNewThread(r);
    }

	/**
	 * Joins the worker threads of the three download pools in turn; file reads queued in
	 * TaskExecutor are not awaited.
	 */
	public static void awaitAllPools() {
		HttpDataDownloadPool.getInstance().waitForThreads();
		ImageDownloadPool.getInstance().waitForThreads();
		PngImageDownloadPool.getInstance().waitForThreads();
	}
}
