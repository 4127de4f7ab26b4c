// Stand-in for the maker's class com.brabelor.framework.api.busoperservice.IBusiness: a business the scheduler runs: its items, and one run giving run records.
package com.brabelor.framework.api.busoperservice;

import com.brabelor.framework.api.common.co.BEN_RECORD;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IBusiness {
    default void init(HashMap<String, Object> paraMap) {
    }

    default List<BizItem> getBizItems() { throw new UnsupportedOperationException("getBizItems"); }

    /** The items of the given codes. */
    default List<BizItem> getBizItems(List<String> codes) { throw new UnsupportedOperationException("getBizItems"); }

    default List<BizItem> getRootBizItems() { throw new UnsupportedOperationException("getRootBizItems"); }

    default Map.Entry<String, List<BEN_RECORD>> execute() throws Exception { throw new UnsupportedOperationException("execute"); }

    /** The run records of the last run. */
    default List<BEN_RECORD> getListRecord() { return new java.util.ArrayList<BEN_RECORD>(); }
}
