// Stand-in for the maker's class com.brabelor.platform.support.dataservice.service.IDbLinkDataService: the platform's external database links.
package com.brabelor.platform.support.dataservice.service;

import com.brabelor.framework.api.common.co.BasePojo;

public interface IDbLinkDataService {
    <K extends BasePojo> K getDataByCode(String connCode);

    <K extends BasePojo> K getPojoByCode(String connCode);
}
