// Stand-in for the maker's class com.brabelor.framework.api.dataservice.IDataService: a service that lists the data of one kind.
package com.brabelor.framework.api.dataservice;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.IService;
import com.brabelor.framework.api.servlet.pojo.QueryRes;

import java.util.List;

public interface IDataService extends IService {
    default <K extends BasePojo> List<K> getDataList() { throw new UnsupportedOperationException("getDataList"); }

    default QueryRes getDataListRes() { throw new UnsupportedOperationException("getDataListRes"); }

    default <K extends BasePojo> K getDataByCode(String dataCode) { throw new UnsupportedOperationException("getDataByCode"); }
}
