/*
 * Supplies the GET variant of HttpEngine's request flow: it builds an HttpGet for the command's
 * URL and attaches no body.
 */
package com.branedor.zhiwanjia.http;

import com.branedor.zhiwanjia.command.BaseHttpRequest;

import org.apache.http.client.methods.HttpGet;

public class HttpGetEngine extends HttpEngine {

	public HttpGetEngine(BaseHttpRequest command) {
		super(command);
	}

	@Override
	protected void initTag() {
		tag = HttpGetEngine.class.getSimpleName();
	}

	@Override
	protected void prepareRequest() {
		request = new HttpGet(command.getUrl());
	}

	/**
	 * Empty because a GET here carries no entity; doRequest calls it unconditionally.
	 */
	@Override
	protected void prepareBody() {

	}

}
