// Stand-in for the maker's class com.brabelor.framework.api.cache.CacheRefreshInfo: what a cache refresh was asked for (the keys; none means all).
package com.brabelor.framework.api.cache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CacheRefreshInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<String> keys = new ArrayList<String>();

	public List<String> getKeys() {
		return keys;
	}

	public void setKeys(List<String> keys) {
		this.keys = keys;
	}
}
