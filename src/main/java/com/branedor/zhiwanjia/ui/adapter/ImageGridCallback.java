/*
 * Receives the path of a tapped image in an ImageGridAdapter cell.
 */
package com.branedor.zhiwanjia.ui.adapter;

public interface ImageGridCallback {
	void onImageClick(String imageUrl);
}
