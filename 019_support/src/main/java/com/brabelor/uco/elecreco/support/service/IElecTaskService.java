package com.brabelor.uco.elecreco.support.service;

import com.brabelor.framework.api.busoperservice.IBaseOper;
import com.brabelor.framework.api.busoperservice.IBusiness;

/**
 * 电子任务
 * 
 */
public interface IElecTaskService extends IBaseOper, IBusiness {

}
