// Stand-in for the maker's interface com.brabelor.busoper.status.IBizRunLogService: the business run log (records of plans and dispatch runs).
package com.brabelor.busoper.status;

import java.util.HashMap;
import java.util.List;

import com.brabelor.framework.api.common.co.BEN_RECORD;

public interface IBizRunLogService {
	/** Records matching the conditions (e.g. ARRAY_C_PLAN_CODE, C_DISPATCH_ID). */
	List<BEN_RECORD> getBizLog(HashMap<String, Object> paraMap);
}
