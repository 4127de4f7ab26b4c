/*
 * Expands one submitted port setting that carries several pipe-separated port codes and names into
 * one record per port, then passes that list to the inherited ServiceBus insert. The constructor
 * builds a SetPortDao on the monitor module's database pool and uses it as both its own DAO and
 * the inherited one.
 */
package com.brabelor.uco.monitor.setPort.impl;

import com.brabelor.datacheck.annotation.CommonDataCheck;
import com.brabelor.datacheck.enums.CheckFuncGroup;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.YssDbPoolFactory;
import com.brabelor.framework.api.mvc.biz.BusinessException;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.uco.monitor.activator.MonitorActivator;
import com.brabelor.uco.monitor.setPort.dao.SetPortDao;
import com.brabelor.uco.monitor.setPort.dao.SetPortSqlBuilder;
import com.brabelor.uco.monitor.setPort.pojo.SetPortPojo;
import com.brabelor.uco.monitor.setPort.service.ISetPortService;

import java.util.ArrayList;
import java.util.List;

public class SetPortService extends ServiceBus<SetPortPojo> implements ISetPortService {
  private SetPortDao serviceDao = null;

  public SetPortService() throws Exception {
    serviceDao = new SetPortDao(YssDbPoolFactory.getInstance().getDbPool(MonitorActivator.class), new SetPortSqlBuilder());
    // Also stored in the inherited dao field, so the inherited ServiceBus operations run through
    // this same DAO.
    dao = serviceDao;
  }

  @CommonDataCheck(checkFuncGroup = CheckFuncGroup.Add)
  @Override
  public String insert(List<BasePojo> pojoList) {
    List<BasePojo> list = new ArrayList<>();
    // Only the first element is read; its code and name fields carry every port in the request.
    SetPortPojo setPortPojo = (SetPortPojo) pojoList.get(0);
    String portCodeList = setPortPojo.getC_PORT_CODE();
    String portNameList = setPortPojo.getC_PORT_NAME();
    // The pipe is escaped because split takes a regex. Codes and names are paired by index, so
    // "P1|P2" with "N1|N2" yields the rows (P1,N1) and (P2,N2).
    String[] portCodeArr = portCodeList.split("\\|");
    String[] portNameArr = portNameList.split("\\|");
    SetPortPojo portPojo = null;
    try {
      for (int i = 0; i < portCodeArr.length; i++) {
        // Each row starts as a clone of the submitted record and then gets its own code and name.
        portPojo = (SetPortPojo) setPortPojo.clone();
        portPojo.setC_PORT_CODE(portCodeArr[i]);
        portPojo.setC_PORT_NAME(portNameArr[i]);
        list.add(portPojo);
      }
    } catch (Exception e) {
      throw new BusinessException("指标信息对象克隆失败!" + e.getMessage());
    }
    return super.insert(list);
  }

}
