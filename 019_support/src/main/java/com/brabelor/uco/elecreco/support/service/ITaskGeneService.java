package com.brabelor.uco.elecreco.support.service;

import com.brabelor.framework.api.busoperservice.IBaseOper;
import com.brabelor.framework.api.busoperservice.IBusiness;

/**
 * 生成任务.
 * 
 */
public interface ITaskGeneService extends IBaseOper, IBusiness {

}
