/*
 * Kinds a Cache.Factory can build; ACTIVITY_CACHE is the only one.
 */
package com.jess.arms.integration.cache;

public enum CacheType {
    ACTIVITY_CACHE
}
