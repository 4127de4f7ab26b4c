// Stand-in for the maker's class com.brabelor.framework.api.cache.assist.BaseCache: a keyed cache of one cache group, loaded by the subclass (loadData) and reloaded on update.
package com.brabelor.framework.api.cache.assist;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import com.brabelor.framework.api.cache.CacheRefreshInfo;

public abstract class BaseCache<T> {

	/** The lock guarding mapT. */
	protected final CacheLock rwl = new CacheLock();

	/** The cached values by key. */
	protected final CacheMap<T> mapT = new CacheMap<T>();

	/** Fills mapT; called under the write lock. */
	protected abstract void loadData();

	public abstract CacheGroup getCacheGroup();

	/** The services whose changes make this cache stale. */
	public abstract List<String> bindServiceNames();

	public T getCacheByKey(String key) {
		rwl.readLock();
		try {
			return mapT.get(key);
		} finally {
			rwl.readUnLock();
		}
	}

	/** Empties the cache. */
	public void clear() {
		mapT.clear();
	}

	/** Loads the entries of the ids (comma separated); the cache loads whole by default. */
	protected void loadDataByIds(String ids) {
		loadData();
	}

	/** The key a record is cached under. */
	protected String getCacheDataCode(com.brabelor.framework.api.common.co.BasePojo pojo) {
		return null;
	}

	/** Reloads the cache. */
	public void update(CacheRefreshInfo info) {
		rwl.writeLock();
		try {
			mapT.clear();
			loadData();
		} finally {
			rwl.writeUnLock();
		}
	}

	public static class CacheLock {
		private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

		public void readLock() {
			lock.readLock().lock();
		}

		public void readUnLock() {
			lock.readLock().unlock();
		}

		public void writeLock() {
			lock.writeLock().lock();
		}

		public void writeUnLock() {
			lock.writeLock().unlock();
		}
	}

	public static class CacheMap<T> {
		private final Map<String, T> map = new ConcurrentHashMap<String, T>();

		public T get(String key) {
			return key == null ? null : map.get(key);
		}

		public void put(String key, T value) {
			map.put(key, value);
		}

		public void clear() {
			map.clear();
		}

		public List<T> getAllValues() {
			return new ArrayList<T>(map.values());
		}
	}
}
