/*
 * Downloads images over HTTP with at most two worker threads that share one pending list. download
 * skips requests already pending or in progress, trims the list by failing its head with code 102,
 * and starts a thread in any free slot. Each ImageThread takes requests from the head until the
 * list is empty, then frees its slot and ends. A worker fetches and decodes the bytes, and writes
 * the bitmap to the request's file path when storage is mounted. It then caches the bitmap in
 * ImageTaskManager and posts the result or an error code to the main thread.
 */
package com.branedor.zhiwanjia.task;

import android.graphics.Bitmap;

import com.branedor.zhiwanjia.ZhiWanJiaApplication;
import com.branedor.zhiwanjia.command.ImageCallback;
import com.branedor.zhiwanjia.command.ImageHttpRequest;
import com.branedor.zhiwanjia.http.HttpEngine;
import com.branedor.zhiwanjia.http.HttpGetEngine;
import com.branedor.zhiwanjia.model.HttpResult;
import com.branedor.zhiwanjia.model.ImageRequest;
import com.branedor.zhiwanjia.model.ImageType;
import com.branedor.zhiwanjia.receiver.ExternalStorageReceiver;
import com.branedor.zhiwanjia.receiver.NetStatusReceiver;
import com.branedor.zhiwanjia.utils.BitmapUtils;
import com.branedor.zhiwanjia.utils.DeviceInfoUtils;

import java.util.ArrayList;

public class PngImageDownloadPool {
	
	private static PngImageDownloadPool instance = null;
	
	/**
	 * Adding the twentieth entry drops the head at once, so with 19 pending, a new request still
	 * leaves 19 after download returns.
	 */
	private static final int	PNG_MAX_PEDDING_NUMBERS	= 20;
	private ArrayList<ImageRequest>	pendingTasks;
	
	/**
	 * The duplicate check in download reads activeTasks[0] and activeTasks[1] by index, so a
	 * change here must change that check too.
	 */
	private static final int MaxConnections = 2;
	/**
	 * Each slot holds the request its worker is handling, or null once that worker finds the list
	 * empty.
	 */
	ImageRequest activeTasks[];
	private ImageThread threads[];
	/**
	 * Marks which slots have a live worker; download starts a thread only for a slot that is
	 * false.
	 */
	boolean threadRunning[];
	
	//******************************************************************
	// Public methods
	//******************************************************************
	public PngImageDownloadPool(){
		this.pendingTasks  = new ArrayList<ImageRequest>();
		this.activeTasks = new ImageRequest[MaxConnections];
		this.threads = new ImageThread[MaxConnections];
		this.threadRunning = new boolean[MaxConnections];
	}
	
	public static synchronized PngImageDownloadPool getInstance(){
		if(instance==null){
			instance = new PngImageDownloadPool();
		}
		return instance;
	}
	
	public void waitForThreads() {
		for (int i = 0; i < MaxConnections; i++) {
			try {
				if (threads[i] != null) {
					threads[i].join();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void download(ImageType type, ImageHttpRequest request, ImageCallback callback){
		synchronized(pendingTasks){
			ImageRequest newTask = new ImageRequest(type, request, callback);
			// Duplicates are judged by ImageRequest.equals. A duplicate is dropped along with its
			// callback, and that callback is never called.
			boolean existTask = 
					pendingTasks.contains(newTask) || 
					(activeTasks[0] != null && activeTasks[0].equals(newTask)) ||
					(activeTasks[1] != null && activeTasks[1].equals(newTask));
			//图片已在待下载队列中或正在下载时，不重复添加
			if(!existTask){
				pendingTasks.add(newTask);
				//如果排队大于等于最大排队数量，从排队中删除排在头部的第一个请求
				if(pendingTasks.size()>=PNG_MAX_PEDDING_NUMBERS){
					ImageRequest req = pendingTasks.remove(0);
					notifyError(req.getCallback(), req.getType(), req.getLoadCommand().getTarget(), 102);
				}
				//如果有未运行的线程位置，则打开新线程服务该请求
				for(int i = 0; i<threadRunning.length; i++){
					if(!threadRunning[i]){
						threadRunning[i] = true;
						threads[i] = new ImageThread(i);
						threads[i].start();
						break;
					}
				}
			}
		}
	}
	
	/**
	 * 从待下载队列中弹出第一个图片下载请求。
	 * @return
	 * 		返回下载请求对象。如果待下载队列为空时，返回null对象。
	 */
	final ImageRequest pollTask(){
		// run already holds this lock when it calls pollTask, which works because Java monitors
		// are reentrant.
		synchronized(pendingTasks){
			if(pendingTasks.size() == 0){
				return null;
			} else {
				//从头部取出，符合先来先服务的原则
				ImageRequest req = pendingTasks.get(0);
				//从队列中删除取出的请求
				pendingTasks.remove(0);
				return req;
			}
		}
	}
	
	/**
	 * 通知上层任务执行错误(下载、保存本地、解码和加载cache导致的错误。)
	 * @param callback
	 * 		任务指定的回调对象
	 * @param type
	 * 		图片文件类型
	 * @param target
	 * 		需要刷新的对象标识
	 * @param code
	 * 		错误代码
	 */
	final void notifyError(final ImageCallback callback, final ImageType type, final Object target, final int code) {
		ZhiWanJiaApplication.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				callback.onImageFailed(type, target, code);
			}
		});
	}
	
	/**
	 * 通知上层任务执行成功
	 * @param callback
	 * 		任务指定的回调对象
	 * @param type
	 * 		图片文件类型
	 * @param target
	 * 		需要刷新的对象标识
	 * @param bitmap
	 * 		加载得到的图片
	 * @param filePath
	 * 		最后缓存文件
	 */
	final void notifyResult(final ImageCallback callback, final ImageType type, final Object target, final Bitmap bitmap, final String filePath) {
		ZhiWanJiaApplication.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				callback.onImageLoaded(type, target, bitmap, filePath);
			}
		});
	}
	
	class ImageThread extends Thread {
		private int runId = 0;
		/**
		 * Checked only before each poll, so a request that is being downloaded still runs to its
		 * end.
		 */
		private boolean cancel = false;
		public ImageThread(int index) {
			super();
			runId = index;
		}

		public void cancel() {
			cancel = true;
		}

		/**
		 * 从网络下载图片
		 * 
		 * @param request
		 *            图片请求
		 * @param callback
		 *            图片加载回调
		 * @return 解码后的图片，失败时返回null
		 */
		public Bitmap getBitmapFromNet(ImageHttpRequest request, ImageCallback callback) {
			Bitmap bitmap = null;
			// A cancelled request returns null, which run reports as code 102.
			if (!request.isCancelled()) {
				HttpGetEngine engine = new HttpGetEngine(request);
		        HttpResult result = engine.execute();
				// A non-OK status, or an empty or missing body, also yields null.
				if (result.getCode() == HttpEngine.HttpCode.STATUS_OK) {
					if (result.getData() != null) {
						if (result.getData().length > 0) {
							bitmap = BitmapUtils.decodeByteArray(result.getData());
						}
					}
				}
			}
			return bitmap;
		}

		@Override
		public void run() {
			threadRunning[runId] = true;
			
			ImageRequest task = null;
			while (!cancel) {
				synchronized (pendingTasks) {
					task = pollTask();// 提取下载对象
					// The slot is freed under the lock download() checks it under, so a request
					// queued from now on starts a new thread.
					if (task == null) {
						threadRunning[runId] = false;
					}
				}
				// Written outside the lock; a null task clears the slot before the loop exits.
				activeTasks[runId] = task;
				if (task != null) {
					ImageHttpRequest request = task.getLoadCommand();
					ImageCallback callback = task.getCallback();
					ImageType type = task.getType();
					// Offline is reported here as 104, while ImageTaskManager uses 101 for the
					// same check.
					if (NetStatusReceiver.netStatus == 0) {
						notifyError(callback, type, request.getTarget(), 104);// 网络不可用
						continue;
					}
					try {
						// 开始执行请求
						Bitmap bitmap = getBitmapFromNet(request, callback);
						if(bitmap == null){
							notifyError(callback, type, request.getTarget(), 102);
							continue;
						}
						if (ExternalStorageReceiver.mounted) {// 如果sd卡可用，则缓存图片
							// The file goes to the same path used as the cache key, so a later
							// startImageTask finds it on disk.
							BitmapUtils.saveBitmap(bitmap, request.getFilePath(), 85);
						}
						if (bitmap != null) {
							if( DeviceInfoUtils.isLowMemory() ){
								ImageTaskManager.clearCache();
							}
							ImageTaskManager.putCache(type, request.getFilePath(), bitmap);
							notifyResult(callback, type, request.getTarget(), bitmap, request.getFilePath());
						} else {
							notifyError(callback, type, request.getTarget(), 103);
						}
					} catch (OutOfMemoryError e) {
						notifyError(callback, type, request.getTarget(), 103);
					} catch (Exception e) {
						notifyError(callback, type, request.getTarget(), 102);
					}
				} else {
					break;
				}
			}
		}
	}
}
