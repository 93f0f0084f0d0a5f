/*
 * Stand-in for the ShareSDK social-share framework's ShareSDK (not available from a registry
 * here): initialisation does nothing.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/**
	 * Empty here; ShareSDK initialises itself.
	 */
	public static void initSDK(Context context) {
	}
}
