/*
 * Serves purchase queries through one PurchaseCircumDao, which is also stored as the inherited
 * dao. queryByCondition resolves the pojo class named by the dataClass parameter and queries rows
 * of that class. It then attaches the header-key list read by the DAO and a new PageInation.
 * Finally it marks the result Success and tags it with the current menuId. Every failure other
 * than a YssRuntimeException is logged and wrapped in a ServiceException.
 */
package com.brabelor.uco.pool.flowability.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.mvc.pojo.PojoLoader;
import com.brabelor.mvc.pojo.sysinit.HeadKey;
import com.brabelor.uco.pool.flowability.dao.PurchaseCircumDao;
import com.brabelor.uco.pool.flowability.service.IPurchaseCircumService;

import java.util.HashMap;
import java.util.List;

public class PurchaseCircumService extends ServiceBus<PurchaseCircumService> implements IPurchaseCircumService {

    PurchaseCircumDao purchaseCircumDao = null;

    public PurchaseCircumService() {
        // This DAO receives no SQL builder, while the other services in this package each pass
        // one.
        purchaseCircumDao = new PurchaseCircumDao(DbPoolFactory.getInstance().getPool(), null);
        dao = purchaseCircumDao;
    }

    @Override
    public QueryRes queryByCondition(HashMap<String, Object> paraMap) {
        QueryRes queryRes = new QueryRes();
        String classString = "";
        List<BasePojo> dataList = null;
        try {
            // String.valueOf turns a missing dataClass entry into the text "null" instead of
            // throwing, so PojoLoader still receives a string.
            classString = String.valueOf(paraMap.get("dataClass"));
            Class<?> clazz = PojoLoader.getPojoClassById(classString, bundleContext);
            dataList = query(paraMap, clazz);
            queryRes.setDataList(dataList);
            List<HeadKey> kHXHeadKeyList = purchaseCircumDao.queryKHXHeadKeyList(paraMap);
            queryRes.setHeadKeyList(kHXHeadKeyList);
            // The page object is a new default PageInation and is not derived from paraMap.
            queryRes.setPage(new PageInation());
            setShowConvertAssemble(queryRes);
            queryRes.setOperRes("Success");
            queryRes.setMenuId(menuId);
            return queryRes;
        } catch (Exception ex) {
            // A YssRuntimeException is rethrown unchanged so callers keep its type; every other
            // exception is logged and wrapped.
            if (ex instanceof YssRuntimeException) {
                throw (YssRuntimeException) ex;
            }
            logger.log(ex.getMessage());
            throw new ServiceException(ex);
        }
    }

    @Override
    public QueryRes queryPurchaseCircumDetail(HashMap<String, Object> paraMap) throws Exception {
        QueryRes queryRes = purchaseCircumDao.queryPurchaseCircumDetail(paraMap);
        setShowConvertAssemble(queryRes);
        return queryRes;
    }

}
