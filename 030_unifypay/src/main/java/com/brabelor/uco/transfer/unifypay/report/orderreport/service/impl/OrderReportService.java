/*
 * Answers paged instruction report queries. It first counts the matching rows, then fetches the
 * current page through OrderReportDao. It then attaches the menu's list header keys and the page,
 * and marks the result as successful. The DAO is built once in the constructor and also placed in
 * the inherited dao field.
 */
package com.brabelor.uco.transfer.unifypay.report.orderreport.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.mvc.pojo.sysinit.HeadKey;
import com.brabelor.mvc.pojo.sysinit.ListHeadDtl;
import com.brabelor.uco.transfer.unifypay.report.orderreport.dao.OrderReportDao;
import com.brabelor.uco.transfer.unifypay.report.orderreport.service.IOrderReportService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderReportService extends ServiceBus<OrderReportService> implements IOrderReportService {

    /**
     * Created in the constructor; queryByCondition calls it directly rather than through the
     * inherited field.
     */
    OrderReportDao orderReportDao=null;

    public OrderReportService() {
        orderReportDao = new OrderReportDao(DbPoolFactory.getInstance().getPool(), null);
        // Assigning the same instance to the inherited dao field gives the base class this DAO
        // too.
        this.dao = orderReportDao;
    }

    @Override
    public QueryRes queryByCondition(HashMap<String, Object> paraMap, PageInation page) {
        QueryRes queryRes = new QueryRes();
        List<BasePojo> dataList = null;
        try {

            // Counting runs before the page query, and the total is stored in page, so the
            // returned page carries the full match count and not just the size of this page.
            int totalNum = orderReportDao.queryByConditionCount(paraMap);
            page.setTotalNum(totalNum);
            dataList = new ArrayList<BasePojo>();
            dataList = orderReportDao.queryDataByCondition(paraMap, page);
            queryRes.setDataList(dataList);
            ListHeadDtl listHeadInfo = null;
            // Header keys are looked up by this service's menuId in the context of the bundle's
            // application.
            Context context = YssContextFactory.getInstance().getAppContext(bundleContext.getAppCode());
            listHeadInfo = context.getListHeadMap(this.menuId);
            List<HeadKey> headKeyList = listHeadInfo.getHeadKeyList();
            queryRes.setHeadKeyList(headKeyList);
            queryRes.setPage(page);
            this.setShowConvertAssemble(queryRes);
            queryRes.setOperRes("Success");
            queryRes.setMenuId(this.menuId);
        } catch (Exception ex) {
            // A YssRuntimeException passes through unchanged; every other Exception is logged by
            // its message and wrapped in a ServiceException, so the caller only ever sees one of
            // these two types.
            if (ex instanceof YssRuntimeException) //如果是YssRuntimeException抛出服务异常
                throw (YssRuntimeException) ex;

            logger.log(ex.getMessage());
            throw new ServiceException(ex);
        }
        return queryRes;
    }
}
