/*
 * Stand-in for the JPush push SDK's JPushInterface (not available from a registry here). It does
 * no networking: it keeps the alias last set so a test can read it.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

	private static String alias;

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	/**
	 * Keeps the alias only; JPush registers it with its server
	 */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		JPushInterface.alias = alias;
	}

	/** The alias last set, or null. */
	public static String getAlias() {
		return alias;
	}
}
