/*
 * Kind of an image request, which ImageRequest compares in equals and hashes in hashCode.
 */
package com.branedor.zhiwanjia.model;

/**
 * 图片类型: 小图与大图各有自己的内存缓存, PNG 与启动图共用大图缓存.
 */
public enum ImageType {
	SMALL_IMAGE, LARGE_IMAGE, PNG_IMAGE, SPLASH_IMAGE
}
