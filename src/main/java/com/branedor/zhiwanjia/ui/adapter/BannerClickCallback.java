/*
 * Callback receiving a tapped banner's page index, title and target URL.
 */
package com.branedor.zhiwanjia.ui.adapter;

public interface BannerClickCallback {
	void onBannerClick(int position, String title, String url);
}
