/*
 * Mutable pair filled by an HTTP engine. HttpDataDownloadPool checks getCode against STATUS_OK
 * before it decodes getData as UTF-8.
 */
package com.branedor.zhiwanjia.model;

import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;

/**
 * Outcome of one HTTP request: its code and, when the code is STATUS_OK, the response body.
 */
public class HttpResult {

	private HttpCode code;
	private byte[] data;

	public HttpCode getCode() {
		return code;
	}

	public void setCode(HttpCode code) {
		this.code = code;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
