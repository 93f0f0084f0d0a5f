/*
 * Supplies the form POST variant of HttpEngine: it builds an HttpPost for the command's URL and
 * sends the command's parameter string as a form-urlencoded body.
 */
package com.branedor.zhiwanjia.http;

import com.branedor.zhiwanjia.command.BaseHttpRequest;
import com.branedor.zhiwanjia.command.MultipartRequest;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public class HttpPostEngine extends HttpEngine {

	public HttpPostEngine(BaseHttpRequest command) {
		super(command);
	}

	@Override
	protected void initTag() {
		tag = HttpPostEngine.class.getSimpleName();
	}

	@Override
	protected void prepareRequest() {
		request = new HttpPost(command.getUrl());
	}

	@Override
	protected void prepareBody() {
		// The cast requires a MultipartRequest even for a plain form post; any other command type
		// fails here inside doRequest's try block.
		String params = ((MultipartRequest) command).getParamsString();
		try {
			// No charset is passed, so the string is encoded with StringEntity's default charset,
			// and only the content type is set explicitly.
			StringEntity entity = new StringEntity(params);
			entity.setContentType("application/x-www-form-urlencoded");
			((HttpPost) request).setEntity(entity);
		} catch (UnsupportedEncodingException e) {
			// let doRequest report the failure
			throw new RuntimeException(e);
		}
	}

}
