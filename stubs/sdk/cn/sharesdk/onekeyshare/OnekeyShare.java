/*
 * Stand-in for ShareSDK's OnekeyShare share dialog (not available from a registry here). It keeps
 * what was set; show() shares nothing but records this share as the last one opened, so a test can
 * see it.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {

	private static OnekeyShare lastShown;

	private String title;
	private String titleUrl;
	private String text;
	private String imageUrl;
	private String url;
	private String comment;
	private String site;
	private String siteUrl;

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void show(Context context) {
		lastShown = this;
	}

	/** The share last opened with show(), or null. */
	public static OnekeyShare getLastShown() {
		return lastShown;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getUrl() {
		return url;
	}
}
