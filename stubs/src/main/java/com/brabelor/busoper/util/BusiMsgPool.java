// Stand-in for the maker's class com.brabelor.busoper.util.BusiMsgPool: run records of business operations collected per batch (execution) code until the batch takes them.
package com.brabelor.busoper.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.brabelor.framework.api.common.co.BEN_RECORD;

public class BusiMsgPool {
	private static final Map<String, List<BEN_RECORD>> POOL = new ConcurrentHashMap<String, List<BEN_RECORD>>();

	private BusiMsgPool() {
	}

	public static synchronized void addRecords(String execCode, List<BEN_RECORD> records) {
		List<BEN_RECORD> list = POOL.get(execCode);
		if (list == null) {
			list = new ArrayList<BEN_RECORD>();
			POOL.put(execCode, list);
		}
		list.addAll(records);
	}

	/** Takes (and removes) the records collected for the batch; empty when none. */
	public static synchronized List<BEN_RECORD> getRecordList(String execCode) {
		List<BEN_RECORD> list = execCode == null ? null : POOL.remove(execCode);
		return list == null ? new ArrayList<BEN_RECORD>() : list;
	}
}
