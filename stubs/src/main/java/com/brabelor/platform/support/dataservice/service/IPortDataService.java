// Stand-in for the maker's class com.brabelor.platform.support.dataservice.service.IPortDataService: the platform's portfolios.
package com.brabelor.platform.support.dataservice.service;

import com.brabelor.framework.api.common.co.BasePojo;

import java.util.List;

public interface IPortDataService {
    <K extends BasePojo> List<K> getAllDataList();

    <K extends BasePojo> List<K> getDataList();

    <K extends BasePojo> K getDataByCode(String portCode);

    <K extends BasePojo> List<K> getPortByUserAndPost(String userCode, String postCode);
}
