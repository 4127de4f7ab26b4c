// Stand-in for the maker's class com.brabelor.framework.api.distributed.ServiceLocation: whether a service runs on this node or another.
package com.brabelor.framework.api.distributed;

public enum ServiceLocation {
    LOCAL, REMOTE
}
