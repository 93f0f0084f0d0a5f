/*
 * Stand-in for the JPush push SDK's JPushInterface (not available from a registry here). It does
 * no networking: it keeps the alias and tags last set so a test can read them.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

	private static String alias;
	private static Set<String> tags;

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		JPushInterface.alias = alias;
		JPushInterface.tags = tags;
	}

	/** The alias last set, or null. */
	public static String getAlias() {
		return alias;
	}

	/** The tags last set, or null. */
	public static Set<String> getTags() {
		return tags;
	}
}
