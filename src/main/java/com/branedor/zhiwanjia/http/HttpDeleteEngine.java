/*
 * Supplies the DELETE variant of HttpEngine's request flow: it builds an HttpDelete for the
 * command's URL and attaches no body.
 */
package com.branedor.zhiwanjia.http;

import com.branedor.zhiwanjia.command.BaseHttpRequest;

import org.apache.http.client.methods.HttpDelete;

public class HttpDeleteEngine extends HttpEngine {

	public HttpDeleteEngine(BaseHttpRequest command) {
		super(command);
	}

	@Override
	protected void initTag() {
		tag = HttpDeleteEngine.class.getSimpleName();
	}

	@Override
	protected void prepareRequest() {
		request = new HttpDelete(command.getUrl());
	}

	/**
	 * Left empty because this request carries no entity, but doRequest still calls it after the
	 * headers are added.
	 */
	@Override
	protected void prepareBody() {

	}

}
