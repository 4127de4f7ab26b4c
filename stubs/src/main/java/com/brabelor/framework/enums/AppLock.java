// Stand-in for the maker's enum com.brabelor.framework.enums.AppLock: the lock spaces of the distributed lock service.
package com.brabelor.framework.enums;

public enum AppLock {
	FAST
}
