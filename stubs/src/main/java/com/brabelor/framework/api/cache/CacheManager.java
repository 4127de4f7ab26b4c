// Stand-in for the maker's class com.brabelor.framework.api.cache.CacheManager: holds the registered caches by group, refreshes them, converts codes by data service.
package com.brabelor.framework.api.cache;

import com.brabelor.framework.api.cache.assist.CacheGroup;
import com.brabelor.framework.api.dataservice.IKeyConvertDataService;
import com.brabelor.framework.api.service.YssServiceFactory;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();
    private final Map<String, Object> caches = new ConcurrentHashMap<String, Object>();

    public static CacheManager getInstance() { return INSTANCE; }

    public void register(CacheGroup group, Object cache) { caches.put(group.name(), cache); }

    public void register(String group, Object cache) { caches.put(group, cache); }

    /** The cache registered for the group; null if no bundle registered one. */
    public Object getCache(CacheGroup group) { return caches.get(group.name()); }

    public Object getCache(String group) { return caches.get(group); }

    /** Reloads a cache: calls its refresh() (or clear()) method. */
    public void refresh(String group) {
        Object cache = caches.get(group);
        if (cache == null) return;
        for (String name : new String[]{"refresh", "reload", "clear"}) {
            try {
                Method m = cache.getClass().getMethod(name);
                m.invoke(cache);
                return;
            } catch (NoSuchMethodException e) {
                // try the next name
            } catch (Exception e) {
                throw new IllegalStateException("缓存[" + group + "]刷新失败", e);
            }
        }
    }

    /** The texts of the codes by the data service of that id. */
    public HashMap<String, String> getConvertMapBySvcId(String serviceId, List<String> keys) {
        Object svc = YssServiceFactory.getInstance().createService(serviceId);
        if (svc instanceof IKeyConvertDataService) return ((IKeyConvertDataService) svc).getKeyConvertMap(keys);
        return new HashMap<String, String>();
    }
}
