/*
 * Fixed value object queued by the image pools. equals combines the type, the callback's identity,
 * the URL and the load command's target. hashCode uses only the URL and the type, so equal
 * requests always hash alike.
 */
package com.branedor.zhiwanjia.model;

import com.branedor.zhiwanjia.command.ImageCallback;
import com.branedor.zhiwanjia.command.ImageHttpRequest;

/**
 * One queued image job: what to load (the request, or a local file path), its type and who to
 * tell. Two jobs are equal when they load the same image for the same target and callback, so a
 * pool can drop a duplicate.
 */
public class ImageRequest {

	private final String url;
	private final ImageType type;
	private final ImageHttpRequest loadCommand;
	private final ImageCallback callback;

	public ImageRequest(ImageType type, ImageHttpRequest loadCommand, ImageCallback callback) {
		// The URL is taken from the load command, so loadCommand must be non-null here.
		this(loadCommand.getUrl(), type, loadCommand, callback);
	}

	public ImageRequest(String url, ImageType type, ImageHttpRequest loadCommand, ImageCallback callback) {
		this.url = url;
		this.type = type;
		this.loadCommand = loadCommand;
		this.callback = callback;
	}

	public String getUrl() {
		return url;
	}

	public ImageType getType() {
		return type;
	}

	public ImageHttpRequest getLoadCommand() {
		return loadCommand;
	}

	public ImageCallback getCallback() {
		return callback;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ImageRequest)) {
			return false;
		}
		ImageRequest other = (ImageRequest) obj;
		// The callback is compared by identity, so two separate callback objects never match.
		// loadCommand must be non-null on both sides, because its target is read.
		return type == other.type && callback == other.callback
				&& equal(url, other.url)
				&& equal(loadCommand.getTarget(), other.loadCommand.getTarget());
	}

	@Override
	public int hashCode() {
		// type must be non-null. A null URL hashes as 0.
		return (url == null ? 0 : url.hashCode()) * 31 + type.hashCode();
	}

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
