// Stand-in for the maker's interface com.brabelor.platform.support.dataservice.service.IVocDataService: vocabulary (dictionary) entries by type or by key.
package com.brabelor.platform.support.dataservice.service;

import java.util.List;
import com.brabelor.framework.api.common.co.BasePojo;

public interface IVocDataService {
    <K extends BasePojo> List<K> getDataListByTypes(String[] types);
    <K extends BasePojo> List<K> getDataListByKeys(String[] keys);

    /** The entry of one key, or null. */
    default <K extends BasePojo> K getDataByCode(String key) {
        List<K> list = getDataListByKeys(new String[] { key });
        return list == null || list.isEmpty() ? null : list.get(0);
    }
}
