/*
 * Decodes image files already on disk away from the calling thread and reports back on the main
 * thread. loadImage wraps each request, puts it at the front of a list and, while still holding
 * the list's lock, hands every entry to the shared TaskExecutor pool. A pooled job decodes the
 * file and stores the bitmap in ImageTaskManager's memory cache, clearing that cache first when
 * the device reports low memory. It then posts either onImageLoaded or onImageFailed with code 105
 * through the application's main-thread runner. One instance is shared through getInstance.
 */
package com.branedor.zhiwanjia.task;

import android.graphics.Bitmap;

import com.branedor.zhiwanjia.ZhiWanJiaApplication;
import com.branedor.zhiwanjia.command.ImageCallback;
import com.branedor.zhiwanjia.command.ImageHttpRequest;
import com.branedor.zhiwanjia.model.ImageRequest;
import com.branedor.zhiwanjia.model.ImageType;
import com.branedor.zhiwanjia.utils.BitmapUtils;
import com.branedor.zhiwanjia.utils.DeviceInfoUtils;

import java.util.LinkedList;

/************************************************************************
 * Package：com.branedor.zhiwanjia.task
 * 
 * Description：图片文件加载器
 * 
 * 本类负责加载文件。新任务插入队首，随后依次交给线程池执行。
 * 
 * File：ImageFileReadPool.java
 *
 ***********************************************************************/
public class ImageFileReadPool {
	
	private static ImageFileReadPool instance = null;
	
	//图片待加载队列
	private LinkedList<ImageRequest> taskQueue;
	/**
	 * Cap on the list. loadImage empties the list before it releases the lock, so requests never
	 * wait here; any backlog builds up in TaskExecutor's bounded work queue instead.
	 */
	private final int maxQueueSize = 100;
	
	//******************************************************************
	// Public methods
	//******************************************************************
	private ImageFileReadPool(){
		this.taskQueue = new LinkedList<ImageRequest>();
	}
	
	public static synchronized ImageFileReadPool getInstance(){
		if(instance==null){
			instance = new ImageFileReadPool();
		}
		return instance;
	}
	
	public void loadImage(final String path, final ImageHttpRequest request, final ImageCallback callback, final ImageType type){
		ImageRequest task = new ImageRequest(path, type, request, callback);
		synchronized(taskQueue){
			if( taskQueue.size() >= maxQueueSize ){
				// New entries go in at index 0, so the last index holds the oldest entry, and that
				// is the one dropped.
				taskQueue.remove(taskQueue.size()-1);
			}
			taskQueue.add(0, task);
			while( taskQueue.size() != 0 ){
				task = taskQueue.removeFirst();
				executeTask(task);  //队列取空为止
			}
		}
	}
	
	private void executeTask(final ImageRequest task){
		TaskExecutor.getInstance().execute(new Runnable(){
			// These fields are read from the request when the job is built on the calling thread,
			// not when the job runs.
			private final ImageType imageType = task.getType();
		    private final ImageHttpRequest request = task.getLoadCommand();
		    private final ImageCallback callback = task.getCallback();
		    private final String preparedfilePath = task.getUrl();
		    private Bitmap retBitmap;
		    
			@Override
			public void run() {
				// 从文件加载
				retBitmap = BitmapUtils.decodeFile(preparedfilePath);
				if(retBitmap != null){
					if( DeviceInfoUtils.isLowMemory() ){
						ImageTaskManager.clearCache();
					}
					ImageTaskManager.putCache(imageType, this.request.getFilePath(), retBitmap);
					postResult(this.callback, imageType, this.request.getTarget(), retBitmap, preparedfilePath);
				}else{
					postError(this.callback, imageType, this.request.getTarget(), 105);
				}
			}
		});
	}
	
	private void postError(final ImageCallback callback, final ImageType type, final Object target, final int code) {
		ZhiWanJiaApplication.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				callback.onImageFailed(type, target, code);
			}
		});
	}

	final void postResult(final ImageCallback callback, final ImageType type, final Object target, final Bitmap bitmap, final String path) {
		ZhiWanJiaApplication.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				callback.onImageLoaded(type, target, bitmap, path);
			}
		});
	}
}
