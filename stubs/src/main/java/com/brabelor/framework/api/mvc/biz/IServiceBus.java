// Stand-in for the maker's class com.brabelor.framework.api.mvc.biz.IServiceBus: the list/maintain operations of a menu's service (ServiceBus implements them).
package com.brabelor.framework.api.mvc.biz;

import com.brabelor.framework.api.bundle.BundleContextWrapper;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.servlet.pojo.QueryRes;

import java.util.HashMap;
import java.util.List;

public interface IServiceBus extends IService {
    default String insert(List<BasePojo> pojoList) { throw new UnsupportedOperationException("insert"); }

    default String insert(BasePojo pojo) { throw new UnsupportedOperationException("insert"); }

    default String updateById(List<BasePojo> pojoList) { throw new UnsupportedOperationException("updateById"); }

    default String deleteById(List<BasePojo> pojoList) { throw new UnsupportedOperationException("deleteById"); }

    default String auditById(List<BasePojo> pojoList) { throw new UnsupportedOperationException("auditById"); }

    default String unAuditById(List<BasePojo> pojoList) { throw new UnsupportedOperationException("unAuditById"); }

    default QueryRes queryByCondition(HashMap<String, Object> paraMap, PageInation page) { throw new UnsupportedOperationException("queryByCondition"); }

    default QueryRes queryByCondition(HashMap<String, Object> paraMap) { throw new UnsupportedOperationException("queryByCondition"); }

    default String queryDataTotal(HashMap<String, Object> paraMap) { throw new UnsupportedOperationException("queryDataTotal"); }

    default java.util.List<BasePojo> queryListByCondition(HashMap<String, Object> paraMap) { throw new UnsupportedOperationException("queryListByCondition"); }

    /** The rows of the ids for a workflow step (services under workflow implement it). */
    default QueryRes queryByIdsForWF(String[] ids) { throw new UnsupportedOperationException("queryByIdsForWF"); }

    default void setBundlContext(BundleContextWrapper bundleContext) {
    }

    /** Runs the business operation a finished review flow approved, on the records of the ids. */
    default void doOperationAfterCheckProcess(String ids, String operation) { throw new UnsupportedOperationException("doOperationAfterCheckProcess"); }
}
