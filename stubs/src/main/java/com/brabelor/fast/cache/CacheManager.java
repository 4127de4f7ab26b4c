// Stand-in for the maker's class com.brabelor.fast.cache.CacheManager: the automation engine's access to the platform caches, which are the platform's CacheManager's.
package com.brabelor.fast.cache;

public final class CacheManager {
    private CacheManager() {
    }

    public static com.brabelor.framework.api.cache.CacheManager getInstance() {
        return com.brabelor.framework.api.cache.CacheManager.getInstance();
    }
}
