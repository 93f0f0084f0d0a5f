/*
 * Supplies the multipart POST variant of HttpEngine: it builds an HttpPost for the command's URL
 * and fills a MultipartEntity from the command's file parts.
 */
package com.branedor.zhiwanjia.http;

import com.branedor.zhiwanjia.command.BaseHttpRequest;
import com.branedor.zhiwanjia.command.MultipartRequest;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;

public class HttpMultipartEngine extends HttpEngine {

	public HttpMultipartEngine(BaseHttpRequest command) {
		super(command);
	}

	@Override
	protected void initTag() {
		tag = HttpMultipartEngine.class.getSimpleName();
	}

	@Override
	protected void prepareRequest() {
		request = new HttpPost(command.getUrl());
	}

	@Override
	protected void prepareBody() {
		// The command must be a MultipartRequest. Otherwise the ClassCastException is caught by
		// doRequest and reported as ERROR_NET_ACCESS.
		MultipartRequest mpr = (MultipartRequest) command;

		MultipartEntity entity = new MultipartEntity();

		// The request object adds its own parts, so the entity's contents depend entirely on the
		// command.
		mpr.addFileParts(entity);
		((HttpPost) request).setEntity(entity);
	}

}
