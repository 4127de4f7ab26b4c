/*
 * Pass-through service whose query methods each obtain an IMonitorLogDetailNewService from
 * YssServiceFactory and return its result unchanged. Filtering, paging and counting all happen in
 * that service, and this class keeps no state of its own.
 */
package com.brabelor.uco.monitor.flowCustomListener.service.imp;

import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.uco.monitor.flowCustomListener.service.IMonitorLogProcessDetailService;
import com.brabelor.uco.monitor.support.monitorLog.service.IMonitorLogDetailNewService;

import java.util.HashMap;

public class MonitorLogProcessDetailService extends ServiceBus<MonitorLogProcessDetailService> implements IMonitorLogProcessDetailService {
    public QueryRes queryByCondition(HashMap<String, Object> hm, PageInation pg) {
        // The factory is asked on every call, and no service reference is stored in a field.
        IMonitorLogDetailNewService iMonitorLogDetailNewService = YssServiceFactory.getInstance().createService(IMonitorLogDetailNewService.class);
        return iMonitorLogDetailNewService.queryByCondition(hm, pg);
    }

    @Override
    public String queryDataTotal(HashMap<String, Object> hm) {
        // Takes the same condition map but no page argument, and hands the String result back as
        // is.
        IMonitorLogDetailNewService iMonitorLogDetailNewService = YssServiceFactory.getInstance().createService(IMonitorLogDetailNewService.class);
        return iMonitorLogDetailNewService.queryDataTotal(hm);
    }
}
