// Stand-in for the maker's class com.brabelor.framework.api.busoperservice.IBaseOper: a business operation the platform can run with parameters.
package com.brabelor.framework.api.busoperservice;

import com.brabelor.framework.api.mvc.biz.IService;

import java.util.HashMap;

public interface IBaseOper extends IService {
    default String doBusOper(HashMap<String, Object> paraMap) { throw new UnsupportedOperationException("doBusOper"); }

    default void init(Object... args) {
    }
}
