// Part of the platform stand-in: the distributed locks (DistributedLockService), held here by the threads of this one node.
package com.brabelor.framework.standin;

import com.brabelor.framework.api.distributed.serviceCenter.DistributedLockService;
import com.brabelor.framework.enums.AppLock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class LockService implements DistributedLockService {
    private static final Map<String, ReentrantLock> LOCKS = new ConcurrentHashMap<String, ReentrantLock>();

    private static ReentrantLock lockOf(AppLock app, String lockName) {
        String key = app + "/" + lockName;
        LOCKS.putIfAbsent(key, new ReentrantLock());
        return LOCKS.get(key);
    }

    public void lock(AppLock app, String lockName) {
        lockOf(app, lockName).lock();
    }

    public boolean lockAndNoBlock(AppLock app, String lockName) {
        return lockOf(app, lockName).tryLock();
    }

    public void release(AppLock app, String lockName) {
        ReentrantLock l = lockOf(app, lockName);
        if (l.isHeldByCurrentThread()) l.unlock();
    }
}
