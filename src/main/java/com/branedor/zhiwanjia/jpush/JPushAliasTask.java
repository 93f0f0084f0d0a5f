/*
 * Holds one alias-and-tags request. On dispatch it logs the request with its code, then passes
 * alias and tags to JPushInterface.setAliasAndTags.
 */
package com.branedor.zhiwanjia.jpush;

import android.content.Context;

import com.branedor.zhiwanjia.utils.Logger;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * 设置推送别名与标签: sets (or, with an empty alias and tags, clears) the push alias and tags of
 * this device. code tells the callers' requests apart in the log.
 */
public class JPushAliasTask {

	private static final String TAG = JPushAliasTask.class.getSimpleName();

	private final String alias;
	private final Set<String> tags;
	private final Context context;
	private final int code;

	public JPushAliasTask(String alias, Set<String> tags, Context context, int code) {
		this.alias = alias;
		this.tags = tags;
		this.context = context;
		this.code = code;
	}

	public void dispatch() {
		Logger.debug(TAG, "set alias [" + alias + "] tags " + tags + " code " + code);
		// It passes the application context rather than the one it was given, so a possibly
		// short-lived activity is never handed to the push SDK.
		JPushInterface.setAliasAndTags(context.getApplicationContext(), alias, tags);
	}
}
