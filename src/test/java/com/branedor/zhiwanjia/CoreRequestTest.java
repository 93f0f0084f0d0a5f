/*
 * Exercises the request path below the screens. A request built by ServerApi or by hand goes
 * through ImageTaskManager.fetchHttpData, and a Reply records what came back. Each test settles
 * before reading the Reply, so the result, the failure code and the calling thread are known by
 * the time of the asserts. The same Reply type serves image loads, whose bitmap arrives through
 * onImageLoaded.
 */
package com.branedor.zhiwanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Looper;

import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpDataRequest;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.command.ImageCallback;
import com.branedor.zhiwanjia.command.ImageHttpRequest;
import com.branedor.zhiwanjia.command.MultipartRequest;
import com.branedor.zhiwanjia.command.RequestCallback;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.BitmapHolder;
import com.branedor.zhiwanjia.model.ImageType;
import com.branedor.zhiwanjia.model.pojo.City;
import com.branedor.zhiwanjia.model.pojo.CityList;
import com.branedor.zhiwanjia.receiver.NetStatusReceiver;
import com.branedor.zhiwanjia.task.ImageTaskManager;

import org.junit.Test;

/** A request through ServerApi, the pool, the engine and HttpTagDispatch, and an image load. */
public class CoreRequestTest extends ScreenTest {

	/** Records what a request called back, and on which thread. */
	static class Reply implements RequestCallback, ImageCallback {
		/**
		 * Set by the callbacks and read after settle. thread holds whichever callback ran last.
		 */
		Object result;
		HttpCode failure;
		Bitmap bitmap;
		Thread thread;

		public void onRequestSucceeded(HttpTag tag, Object extraData, Object result) {
			this.result = result;
			thread = Thread.currentThread();
		}

		public void onRequestFailed(HttpTag tag, HttpCode code, String errInfo) {
			failure = code;
			thread = Thread.currentThread();
		}

		public void onRequestStart(HttpTag tag) {
		}

		public void onImageLoaded(ImageType type, Object target, Bitmap bitmap, String filePath) {
			this.bitmap = bitmap;
		}

		public void onImageFailed(ImageType type, Object target, int err) {
		}
	}

	/**
	 * Settles before returning, so the Reply is complete when the caller reads it.
	 */
	private static Reply fetch(HttpDataRequest request) {
		Reply reply = new Reply();
		ImageTaskManager.fetchHttpData(request, reply);
		settle();
		return reply;
	}

	@Test
	public void cityListArrivesParsed() {
		Reply reply = fetch(ServerApi.getInstance().getCityList());
		CityList cities = (CityList) reply.result;
		assertEquals(100, cities.getMsgcode());
		City beijing = cities.getCities().get("b")[0];
		assertEquals("北京", beijing.getCityName());
		// The success callback must run on the main looper's thread.
		assertSame(Looper.getMainLooper().getThread(), reply.thread);
	}

	@Test
	public void refusedOrUnreachableServerGivesItsCode() {
		// A hand-built POST to a path the server lacks reports ERROR_SERVICE_ACCESS.
		HttpDataRequest unknown = new MultipartRequest();
		unknown.setSort("POST");
		unknown.setTag(HttpTag.CITY_LIST);
		unknown.setApiPath("nothing/here.do");
		assertEquals(HttpCode.ERROR_SERVICE_ACCESS, fetch(unknown).failure);

		// An unreachable server gives ERROR_NET_ACCESS instead and leaves result null.
		serverDown(true);
		Reply down = fetch(ServerApi.getInstance().getCityList());
		assertEquals(HttpCode.ERROR_NET_ACCESS, down.failure);
		assertNull(down.result);
	}

	@Test
	public void noNetworkFailsWithoutARequest() {
		// An address where nothing listens: a request that went out would fail otherwise.
		serverDown(true);
		// netStatus 0 yields ERROR_NO_CONNECT, not the ERROR_NET_ACCESS an attempt would give. The
		// finally restores it for later tests.
		NetStatusReceiver.netStatus = 0;
		try {
			assertEquals(HttpCode.ERROR_NO_CONNECT, fetch(ServerApi.getInstance().getCityList()).failure);
		} finally {
			NetStatusReceiver.netStatus = 1;
		}
	}

	@Test
	public void imageLoadsThenComesFromTheCache() {
		// The cache is cleared so the first load must fetch. The holder comes back unloaded, and
		// the 640 px bitmap arrives through the callback after settle.
		ImageTaskManager.clearCache();
		ImageHttpRequest request = new ImageHttpRequest();
		request.setUrl("upload/slide/home1.png");
		Reply reply = new Reply();
		BitmapHolder first = ImageTaskManager.loadSmallImage(request, reply);
		assertTrue(!first.isLoaded());
		settle();
		assertNotNull(reply.bitmap);
		assertEquals(640, reply.bitmap.getWidth());

		// A second request for the same URL returns an already loaded holder from the cache, with
		// no settle needed.
		ImageHttpRequest again = new ImageHttpRequest();
		again.setUrl("upload/slide/home1.png");
		BitmapHolder cached = ImageTaskManager.loadSmallImage(again, new Reply());
		assertTrue(cached.isLoaded());
		assertEquals(640, cached.getBitmap().getWidth());
	}
}
