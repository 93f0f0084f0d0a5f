/*
 * Stand-in for ShareSDK's OnekeyShare share dialog (not available from a registry here). The
 * share's fields are taken and dropped; show() shares nothing but records this share as the last
 * one opened, so a test can see it.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {

	private static OnekeyShare lastShown;

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setUrl(String url) {
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	/**
	 * Opens no dialog and shares nothing, unlike OnekeyShare, which shows the share menu.
	 */
	public void show(Context context) {
		lastShown = this;
	}

	/** The share last opened with show(), or null. */
	public static OnekeyShare getLastShown() {
		return lastShown;
	}
}
