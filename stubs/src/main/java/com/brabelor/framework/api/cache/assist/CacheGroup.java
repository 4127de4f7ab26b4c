// Stand-in for the maker's class com.brabelor.framework.api.cache.assist.CacheGroup: the platform's named caches.
package com.brabelor.framework.api.cache.assist;

public enum CacheGroup {
    PORT, SECBASE, AUTOPRPCESS, TASKWORKSPACE
}
