package com.brabelor.uco.monitor.task.service;

import com.brabelor.framework.api.busoperservice.IBaseOper;
import com.brabelor.framework.api.busoperservice.IBusiness;

/**
* 功能描述：风控定制任务执行接口
*/
public interface IRiskMonitorService extends IBaseOper, IBusiness {

}
