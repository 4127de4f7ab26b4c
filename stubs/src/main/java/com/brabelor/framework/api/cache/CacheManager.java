// Stand-in for the maker's class com.brabelor.framework.api.cache.CacheManager: the caches by group (registered, or found as BaseCache services), refresh, code conversion by data service.
package com.brabelor.framework.api.cache;

import com.brabelor.framework.api.cache.assist.BaseCache;
import com.brabelor.framework.api.cache.assist.CacheGroup;
import com.brabelor.framework.api.dataservice.IKeyConvertDataService;
import com.brabelor.framework.api.service.YssServiceFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();
    @SuppressWarnings("rawtypes")
    private final Map<String, BaseCache> caches = new ConcurrentHashMap<String, BaseCache>();

    public static CacheManager getInstance() { return INSTANCE; }

    public void register(BaseCache<?> cache) { caches.put(cache.getCacheGroup().name(), cache); }

    public void unregister(CacheGroup group) { caches.remove(group.name()); }

    /**
     * The cache of the group: one registered here, else a BaseCache service of that group
     * (OSGi registry, then META-INF/services on the class path); null if there is none.
     */
    @SuppressWarnings("rawtypes")
    public BaseCache getCache(CacheGroup group) { return getCache(group.name()); }

    @SuppressWarnings("rawtypes")
    public synchronized BaseCache getCache(String group) {
        BaseCache c = caches.get(group);
        if (c != null) return c;
        try {
            for (Object o : YssServiceFactory.getInstance().getServices(BaseCache.class.getName())) {
                if (o instanceof BaseCache && group.equals(((BaseCache) o).getCacheGroup().name())) c = (BaseCache) o;
            }
        } catch (RuntimeException e) {
            // no registry
        }
        if (c == null) {
            Iterator<BaseCache> it = ServiceLoader.load(BaseCache.class, BaseCache.class.getClassLoader()).iterator();
            while (c == null && it.hasNext()) {
                BaseCache candidate = it.next();
                if (group.equals(candidate.getCacheGroup().name())) c = candidate;
            }
        }
        if (c != null) caches.put(group, c);
        return c;
    }

    /** Reloads the cache of the group (all its entries). */
    @SuppressWarnings("rawtypes")
    public void refresh(String group) {
        BaseCache cache = getCache(group);
        if (cache != null) cache.update(null);
    }

    /** The texts of the codes by the data service of that id. */
    public HashMap<String, String> getConvertMapBySvcId(String serviceId, List<String> keys) {
        Object svc = YssServiceFactory.getInstance().createService(serviceId);
        if (svc instanceof IKeyConvertDataService) return ((IKeyConvertDataService) svc).getKeyConvertMap(keys);
        return new HashMap<String, String>();
    }
}
