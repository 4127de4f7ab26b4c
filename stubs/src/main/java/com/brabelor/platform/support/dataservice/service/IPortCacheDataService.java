// Stand-in for the maker's interface com.brabelor.platform.support.dataservice.service.IPortCacheDataService: portfolios from the cache by code.
package com.brabelor.platform.support.dataservice.service;

import com.brabelor.framework.api.common.co.BasePojo;

public interface IPortCacheDataService {
    <K extends BasePojo> K getDataByCode(String portCode);
    <K extends BasePojo> K getPojoByCode(String portCode);
}
