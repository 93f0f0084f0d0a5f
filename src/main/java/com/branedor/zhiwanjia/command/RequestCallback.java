/*
 * Reports a data request's progress by its tag: when it starts, the result and extra data on
 * success, or the HTTP code and error text on failure.
 */
package com.branedor.zhiwanjia.command;

import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;

public interface RequestCallback {

	void onRequestSucceeded(HttpTag httpTag, Object extraData, Object result);
	void onRequestFailed(HttpTag httpTag, HttpCode httpCode, String errInfo);
	void onRequestStart(HttpTag httpTag);
	
}
