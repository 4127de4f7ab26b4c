/*
 * Serves dropdown option lists by name: getDropDownInfos reflectively calls the public no-argument
 * method of MonitorIndexDropDownDao that the caller names, and returns its list.
 */
package com.brabelor.uco.monitor.monitorIndex.service.impl;

import com.brabelor.framework.api.database.YssDbPoolFactory;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.uco.monitor.activator.MonitorActivator;
import com.brabelor.uco.monitor.monitorIndex.dao.MonitorIndexDropDownDao;
import com.brabelor.uco.monitor.monitorIndex.pojo.DropDownInfo;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorIndexDropDownService;

import java.util.List;

public class MonitorIndexDropDownService extends ServiceBus<MonitorIndexDropDownService> implements IMonitorIndexDropDownService {

    private MonitorIndexDropDownDao monitorIndexDropDownDao = new MonitorIndexDropDownDao(YssDbPoolFactory.getInstance().getDbPool(MonitorActivator.class));

    @Override
    public List<DropDownInfo> getDropDownInfos(String methodName) {
        List<DropDownInfo> resultList = null;
        try {
            // 按方法名反射调用下拉数据查询方法
            Class<?> clazz = monitorIndexDropDownDao.getClass();
            // getMethod finds only public methods that take no parameters, including inherited
            // ones; a missing name, a method that throws, or a result that is not a List all land
            // in the catch.
            resultList = (List<DropDownInfo>)clazz.getMethod(methodName).invoke(monitorIndexDropDownDao);
            LogManager.getLogger(this.getClass()).info("调用[" + methodName + "]成功");
        }catch (Exception e) {
            LogManager.getLogger(this.getClass()).error("调用[" + methodName + "]失败");
        }
        // Null when the call failed, so callers must handle null as well as an empty list.
        return resultList;
    }
}
