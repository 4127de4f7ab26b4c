// Stand-in for the maker's class com.brabelor.framework.api.dataservice.IKeyConvertDataService: display texts of codes (code -> name).
package com.brabelor.framework.api.dataservice;

import java.util.HashMap;
import java.util.List;

public interface IKeyConvertDataService {
    default HashMap<String, String> getKeyConvertMap() { throw new UnsupportedOperationException("getKeyConvertMap"); }

    /** The texts of the given codes; by default picked from the full map. */
    default HashMap<String, String> getKeyConvertMap(List<String> keys) {
        HashMap<String, String> all = getKeyConvertMap();
        HashMap<String, String> m = new HashMap<String, String>();
        if (keys != null && all != null) for (String k : keys) if (all.containsKey(k)) m.put(k, all.get(k));
        return m;
    }
}
