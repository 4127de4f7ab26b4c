// Stand-in for the maker's class com.brabelor.framework.api.dataservice.IControlDataService: lookups of data by code, type or key (for the front end's controls).
package com.brabelor.framework.api.dataservice;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.servlet.pojo.QueryRes;

import java.util.List;

public interface IControlDataService extends IDataService {
    default <K extends BasePojo> K getPojoByCode(String code) { throw new UnsupportedOperationException("getPojoByCode"); }

    default <K extends BasePojo> List<K> getDataListByTypes(String[] types) { throw new UnsupportedOperationException("getDataListByTypes"); }

    default QueryRes getQueryResByTypes(String[] types) { throw new UnsupportedOperationException("getQueryResByTypes"); }

    default <K extends BasePojo> List<K> getDataListByKeys(String[] keys) { throw new UnsupportedOperationException("getDataListByKeys"); }

    default QueryRes getQueryResByKeys(String[] keys) { throw new UnsupportedOperationException("getQueryResByKeys"); }
}
