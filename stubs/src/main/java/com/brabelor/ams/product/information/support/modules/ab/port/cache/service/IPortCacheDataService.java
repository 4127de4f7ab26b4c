// Stand-in for the maker's interface com.brabelor.ams.product.information.support.modules.ab.port.cache.service.IPortCacheDataService: portfolios from the cache by code.
package com.brabelor.ams.product.information.support.modules.ab.port.cache.service;

import com.brabelor.framework.api.common.co.BasePojo;

public interface IPortCacheDataService {
    <K extends BasePojo> K getDataByCode(String portCode);
    <K extends BasePojo> K getPojoByCode(String portCode);
}
