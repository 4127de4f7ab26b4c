package com.brabelor.uco.elecreco.support.service;

import com.brabelor.framework.api.busoperservice.IBaseOper;
import com.brabelor.framework.api.busoperservice.IBusiness;

/**
 * 发送任务
 * 
 */
public interface ITaskSendService extends IBaseOper, IBusiness {

}
