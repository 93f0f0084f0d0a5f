package com.branedor.zhiwanjia.utils;

/**
 * 最近最少使用缓存: holds at most maxSize entries and drops the least recently used one first.
 */
public class LRUCache<K, V> {

	final int maxSize;
	private final LRUCacheMap<K, V> map;

	public LRUCache(int maxSize) {
		this.maxSize = maxSize;
		this.map = new LRUCacheMap<K, V>(this, 16, 0.75f, true);
	}

	public synchronized V get(K key) {
		return map.get(key);
	}

	public synchronized void put(K key, V value) {
		map.put(key, value);
	}
}
