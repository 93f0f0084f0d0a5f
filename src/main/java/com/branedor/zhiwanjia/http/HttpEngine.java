/*
 * Runs one HTTP exchange for a BaseHttpRequest command. execute first asks the command for a
 * precheck code, then calls doRequest up to twice. doRequest has the subclass build the request in
 * prepareRequest, adds the gzip and custom headers, has the subclass attach any body in
 * prepareBody, and sends it on a newly built client. A 200 response body is collected into an
 * HttpResult and gunzipped when the response says so. The command is shared state: its gzip flag
 * is read for the request and then rewritten from the response, and its cancel flag stops the body
 * read.
 */
package com.branedor.zhiwanjia.http;

import com.branedor.zhiwanjia.ZhiWanJiaApplication;
import com.branedor.zhiwanjia.command.BaseHttpRequest;
import com.branedor.zhiwanjia.model.HttpResult;
import com.branedor.zhiwanjia.utils.FileUtils;
import com.branedor.zhiwanjia.utils.Logger;
import com.branedor.zhiwanjia.utils.NetworkUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.ByteArrayBuffer;

public abstract class HttpEngine {
	/**
	 * Outcome codes held by HttpResult: execute passes a non-OK precheck code straight through,
	 * and doRequest sets OK, timeout, net-access or service-access.
	 */
	public enum HttpCode {
		STATUS_OK(1), ERROR_NO_CONNECT(2),ERROR_NO_REGISTER(3), ERROR_NET_ACCESS(4), ERROR_NET_TIMEOUT(
				5), USER_CANCELLED(6), SYSTEM_CANCELLED(7),ERROR_SERVICE_ACCESS(8);

		private HttpCode(int state) {
			this.nativeInt = state;
		}

		final int nativeInt;
	}

	/**
	 * Subclasses replace this in initTag; it labels every log line written by doRequest.
	 */
	protected String tag = HttpEngine.class.getSimpleName();
	protected BaseHttpRequest command;
	protected HttpRequestBase request;

	public HttpEngine(BaseHttpRequest command) {
		this.command = command;
		// This runs inside the superclass constructor, before subclass field initializers, so an
		// initTag override should only assign tag.
		initTag();
	}

	protected abstract void initTag();

	protected abstract void prepareRequest();

	protected abstract void prepareBody();

	protected HttpResult doRequest() {
		InputStream in = null;
		HttpResult result = new HttpResult();
		HttpClient client = null;

		try {
			// prepareRequest must come first because the header calls below need request to exist;
			// prepareBody then adds the entity to that same object.
			prepareRequest();
			if (command.isGzip()) {
				request.setHeader("Accept-Encoding", "gzip,deflate");
			}
			Map<String, String> headParams = command.getHeadParams();
			if (headParams != null) {
				Set<String> key = headParams.keySet();
				for (Iterator<String> it = key.iterator(); it.hasNext();) {
					String s = it.next();
					String value = headParams.get(s);
					request.addHeader(s, value);
				}
			}
			prepareBody();
			client = createHttpClient();
			HttpResponse response = client.execute(request);
			int re = response.getStatusLine().getStatusCode();
			Logger.log("HTTP response code ==>" + re);
			// Any status other than 200 returns ERROR_SERVICE_ACCESS with no data; for example,
			// 204 or 302 is treated like 500.
			if (re != HttpStatus.SC_OK) {
				result.setCode(HttpCode.ERROR_SERVICE_ACCESS);
				return result;
			}
			result.setCode(HttpCode.STATUS_OK);
			// The response is copied in 4096-byte chunks into a growable buffer, so the whole body
			// is held in memory.
			byte[] buffer = new byte[4096];
			ByteArrayBuffer bab = new ByteArrayBuffer(4096);
			in = response.getEntity().getContent();
			// The loop ends at end of stream or as soon as the command reports cancellation; on
			// cancellation the bytes read so far are kept and the code stays STATUS_OK.
			while (!command.isCancelled()) {
				int len;
				if ((len = in.read(buffer)) == -1) {
					break;
				}
				bab.append(buffer, 0, len);
			}
			Header[] hs = response.getAllHeaders();
			// The flag is reset and then set only by a header named exactly "Content-Encoding"
			// with the exact value "gzip". A later doRequest on this command therefore sends
			// Accept-Encoding only if this response was gzip-encoded.
			command.setGzip(false);
			for (int j = 0; j < hs.length; j++) {
				Header h = hs[j];
				if (h.getName().equals("Content-Encoding")
						&& h.getValue().equals("gzip")) {
					command.setGzip(true);
				}
			}

			if (command.isGzip()) {
				result.setData(FileUtils.gunzip(bab.toByteArray()));
			} else {
				result.setData(bab.toByteArray());
			}
		} catch (SocketTimeoutException e) {
			// This catch must stay ahead of the general Exception catch; otherwise timeouts would
			// be reported as ERROR_NET_ACCESS.
			result.setCode(HttpCode.ERROR_NET_TIMEOUT);
			Logger.log(tag, e.toString(), e);
		} catch (Exception e) {
			result.setCode(HttpCode.ERROR_NET_ACCESS);
			Logger.log(tag, e.toString(), e);
		} catch (OutOfMemoryError e) {
			// An oversized body that exhausts memory during buffering or gunzip is reported like a
			// network failure.
			result.setCode(HttpCode.ERROR_NET_ACCESS);
			Logger.log(tag, e.toString(), e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// A failed close overrides the code even after a successful read, so the
					// result then has data but ERROR_NET_ACCESS.
					result.setCode(HttpCode.ERROR_NET_ACCESS);
					Logger.log(tag, e.toString(), e);
				}
			}
			// Each call builds its own client, so shutting its manager down here releases every
			// connection it opened.
			if (client != null) {
				ClientConnectionManager mgr = client.getConnectionManager();
				if (mgr != null) {
					mgr.shutdown();
				}
			}
		}
		return result;
	}

	protected HttpClient createHttpClient() {
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// Only the plain "http" scheme on port 80 is registered with this client.
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		HttpParams params = new BasicHttpParams();
		// All three limits are 30000 ms: connect, socket read and waiting for a pooled connection.
		HttpConnectionParams.setConnectionTimeout(params, 30000);
		HttpConnectionParams.setSoTimeout(params, 30000);
		ConnManagerParams.setTimeout(params, 30000L);
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,schemeRegistry);
		HttpClient client = new DefaultHttpClient(ccm, params);
		HttpHost proxy = NetworkUtil.getProxyHost(ZhiWanJiaApplication.getInstance().getApplicationContext());
		// The proxy host from NetworkUtil becomes the default route proxy for every request made
		// by this client.
		client.getParams().setParameter("http.route.default-proxy", proxy);
		return client;
	}

	/**
	 * With retry on, a first attempt that times out and a second that succeeds returns the second
	 * result. If both fail, the last failure is returned. A non-OK precheck from command.execute()
	 * skips the network entirely.
	 */
	public HttpResult execute() {
		int max_retry = 1;
		if (command.isRetry()) {
			max_retry = 2;
		}
		HttpResult result = new HttpResult();
		HttpCode code = command.execute();
		if (code != HttpCode.STATUS_OK) {
			result.setCode(code);
			return result;
		} else {
			while (max_retry > 0) {
				result = doRequest();
				if (result != null && result.getCode() == HttpCode.STATUS_OK) {
					break;
				}
				max_retry--;
			}
		}
		return result;
	}

}
