/*
 * Singleton pool that queues data requests in a shared list and runs them on up to three worker
 * threads. Each worker is started on demand and ends when it finds the queue empty. pendingTasks
 * is also the lock that guards threads and threadRunning, so download and pollTask never see a
 * slot half-changed. execute picks an engine and maps its outcome to exactly one callback, which
 * it posts to the main thread.
 */
package com.branedor.zhiwanjia.task;

import com.branedor.zhiwanjia.ZhiWanJiaApplication;
import com.branedor.zhiwanjia.command.HttpDataRequest;
import com.branedor.zhiwanjia.command.HttpTagDispatch;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.command.RequestCallback;
import com.branedor.zhiwanjia.http.HttpEngine;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.http.HttpGetEngine;
import com.branedor.zhiwanjia.http.HttpMultipartEngine;
import com.branedor.zhiwanjia.http.HttpPostEngine;
import com.branedor.zhiwanjia.model.HttpResult;
import com.branedor.zhiwanjia.utils.Logger;

import java.util.LinkedList;

/**
 * 数据请求池: runs each data request on one of a few worker threads, with the engine its sort
 * names, parses the reply through HttpTagDispatch and reports on the main thread.
 * onRequestFailed reports a request that got no good reply (its HttpCode); onRequestStart
 * reports a reply that came back but could not be parsed; onRequestSucceeded gets the parsed
 * object. Requests are served first come, first served, and none is dropped.
 */
public class HttpDataDownloadPool {

	private static final String TAG = HttpDataDownloadPool.class.getSimpleName();

	private static HttpDataDownloadPool instance = null;

	/**
	 * At most this many requests run at once. Any further requests wait in pendingTasks.
	 */
	private static final int MaxConnections = 3;
	private final LinkedList<Task> pendingTasks = new LinkedList<Task>();
	private final Thread threads[] = new Thread[MaxConnections];
	private final boolean threadRunning[] = new boolean[MaxConnections];

	/**
	 * Synchronized so that two first calls cannot create two pools with separate queues.
	 */
	public static synchronized HttpDataDownloadPool getInstance() {
		if (instance == null) {
			instance = new HttpDataDownloadPool();
		}
		return instance;
	}

	public void download(HttpDataRequest request, RequestCallback callback) {
		synchronized (pendingTasks) {
			pendingTasks.add(new Task(request, callback));
			// Each call starts at most one new worker, in the lowest free slot. For example, with
			// slots 0 and 1 running, a call starts slot 2. The next call finds no free slot and
			// only queues its task for a running worker to reach.
			for (int i = 0; i < MaxConnections; i++) {
				if (!threadRunning[i]) {
					threadRunning[i] = true;
					threads[i] = new Worker(i);
					threads[i].start();
					break;
				}
			}
		}
	}

	/**
	 * Waits until the requests queued so far are done. A worker ends as soon as the queue is
	 * empty, so an idle pool returns at once.
	 */
	public void waitForThreads() {
		for (int i = 0; i < MaxConnections; i++) {
			Thread t;
			synchronized (pendingTasks) {
				// The reference is read under the lock but joined outside it, so workers can keep
				// polling and freeing slots while this waits.
				t = threads[i];
			}
			try {
				if (t != null) {
					t.join();
				}
			} catch (InterruptedException e) {
				// Restores the interrupt flag and stops waiting for the remaining threads.
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/**
	 * Takes the next request; when there is none, frees the slot under the same lock download()
	 * checks it under, so no request is left waiting without a thread.
	 */
	private Task pollTask(int slot) {
		synchronized (pendingTasks) {
			Task task = pendingTasks.poll();
			if (task == null) {
				threadRunning[slot] = false;
			}
			return task;
		}
	}

	/**
	 * Any sort other than POST or POST_MUTIPLE, including null, gets a GET engine. equals is
	 * called on the constants, so a null sort does not throw.
	 */
	private static HttpEngine createEngine(HttpDataRequest request) {
		String sort = request.getSort();
		if ("POST".equals(sort)) {
			return new HttpPostEngine(request);
		} else if ("POST_MUTIPLE".equals(sort)) {
			return new HttpMultipartEngine(request);
		}
		return new HttpGetEngine(request);
	}

	private void execute(Task task) {
		final HttpDataRequest request = task.request;
		final RequestCallback callback = task.callback;
		final HttpTag tag = request.getTag();
		try {
			final HttpResult result = createEngine(request).execute();
			// A non-OK code goes straight to onRequestFailed, with the code's toString as the
			// message. The body is never decoded.
			if (result.getCode() != HttpCode.STATUS_OK) {
				ZhiWanJiaApplication.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						callback.onRequestFailed(tag, result.getCode(), result.getCode().toString());
					}
				});
				return;
			}
			// A null result from HttpTagDispatch falls through to onRequestStart, the same path
			// taken when the engine, the decoding or the parsing throws.
			final Object data = HttpTagDispatch.dispatch(request, new String(result.getData(), "UTF-8"));
			if (data != null) {
				ZhiWanJiaApplication.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						// request.getData() is read on the main thread when the callback runs, not
						// when the request finished.
						callback.onRequestSucceeded(tag, request.getData(), data);
					}
				});
				return;
			}
		} catch (Exception e) {
			// e.g. Gson's JsonSyntaxException for a body that is not the expected JSON
			Logger.log(TAG, e.toString(), e);
		}
		ZhiWanJiaApplication.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				callback.onRequestStart(tag);
			}
		});
	}

	private static class Task {
		final HttpDataRequest request;
		final RequestCallback callback;

		Task(HttpDataRequest request, RequestCallback callback) {
			this.request = request;
			this.callback = callback;
		}
	}

	private class Worker extends Thread {
		private final int slot;

		Worker(int slot) {
			this.slot = slot;
		}

		@Override
		public void run() {
			Task task;
			while ((task = pollTask(slot)) != null) {
				execute(task);
			}
		}
	}
}
