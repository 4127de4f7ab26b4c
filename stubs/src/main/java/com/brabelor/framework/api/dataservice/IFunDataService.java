// Stand-in for the maker's class com.brabelor.framework.api.dataservice.IFunDataService: the platform's functions (menus).
package com.brabelor.framework.api.dataservice;

import com.brabelor.framework.api.common.co.BasePojo;

import java.util.HashMap;

public interface IFunDataService extends IKeyConvertDataService {
    <K extends BasePojo> K getDataByCode(String funCode);

    HashMap<String, String> getKeyConvertMap();
}
