package com.jess.arms.integration.cache;

/**
 * A cache that lives as long as its owner; the factory builds one per owner.
 */
public interface Cache<K, V> {

    interface Factory {
        Cache build(CacheType type);
    }
}
