// Stand-in for the maker's lock service behind com.brabelor.framework.api.distributed.serviceCenter.DistributedLockService: one node, so the locks are in-process reentrant locks by name.
package com.brabelor.framework.api.distributed.serviceCenter;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.locks.ReentrantLock;

import com.brabelor.framework.enums.AppLock;

public class LocalDistributedLockService implements DistributedLockService {
	private static final ConcurrentMap<String, ReentrantLock> LOCKS = new ConcurrentHashMap<String, ReentrantLock>();

	private static ReentrantLock of(AppLock app, String lockName) {
		String key = app + "/" + lockName;
		ReentrantLock lock = LOCKS.get(key);
		if (lock == null) {
			ReentrantLock created = new ReentrantLock();
			lock = LOCKS.putIfAbsent(key, created);
			if (lock == null) {
				lock = created;
			}
		}
		return lock;
	}

	public void lock(AppLock app, String lockName) {
		of(app, lockName).lock();
	}

	public boolean lockAndNoBlock(AppLock app, String lockName) {
		return of(app, lockName).tryLock();
	}

	public void release(AppLock app, String lockName) {
		ReentrantLock lock = of(app, lockName);
		if (lock.isHeldByCurrentThread()) {
			lock.unlock();
		}
	}
}
