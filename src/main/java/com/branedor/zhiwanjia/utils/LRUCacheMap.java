/*
 * Backs an LRU cache: after each insert, it drops the eldest entry once the size exceeds the
 * owner's maxSize. With accessOrder true, the eldest entry is the least recently accessed one.
 */
package com.branedor.zhiwanjia.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 缓存Key值对
 *
 */
class LRUCacheMap<K, V> extends LinkedHashMap<K, V> {
    private static final long serialVersionUID = 1L;

    final LRUCache<K, V> owner;

    LRUCacheMap(LRUCache<K, V> owner, int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
        this.owner = owner;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > owner.maxSize;
    }
}
