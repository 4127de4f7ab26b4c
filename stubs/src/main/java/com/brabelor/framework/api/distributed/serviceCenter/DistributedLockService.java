// Stand-in for the maker's interface com.brabelor.framework.api.distributed.serviceCenter.DistributedLockService: named locks shared by the nodes (here: by the threads of this one node).
package com.brabelor.framework.api.distributed.serviceCenter;

import com.brabelor.framework.enums.AppLock;

public interface DistributedLockService {
	/** Blocks until the lock named lockName in the space app is held by the caller. */
	void lock(AppLock app, String lockName) throws Exception;

	/** Takes the lock if it is free and says whether it did; never waits. */
	boolean lockAndNoBlock(AppLock app, String lockName) throws Exception;

	void release(AppLock app, String lockName) throws Exception;
}
