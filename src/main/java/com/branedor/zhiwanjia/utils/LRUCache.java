/*
 * Holds only the package-visible size limit maxSize; this class stores no entries.
 */
package com.branedor.zhiwanjia.utils;

/**
 * 最近最少使用缓存: LRUCacheMap drops its least recently used entry once it holds more than
 * maxSize.
 */
public class LRUCache<K, V> {

	int maxSize;
}
