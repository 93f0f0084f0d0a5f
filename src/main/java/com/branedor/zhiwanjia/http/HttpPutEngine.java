/*
 * Supplies the PUT variant of HttpEngine's request flow: it builds an HttpPut for the command's
 * URL and sends no body.
 */
package com.branedor.zhiwanjia.http;

import com.branedor.zhiwanjia.command.BaseHttpRequest;

import org.apache.http.client.methods.HttpPut;

public class HttpPutEngine extends HttpEngine {

	public HttpPutEngine(BaseHttpRequest command) {
		super(command);
	}

	@Override
	protected void initTag() {
		tag = HttpPutEngine.class.getSimpleName();
	}

	@Override
	protected void prepareRequest() {
		request = new HttpPut(command.getUrl());
	}

	/**
	 * Empty, so a PUT from this engine always goes out without an entity.
	 */
	@Override
	protected void prepareBody() {

	}

}
