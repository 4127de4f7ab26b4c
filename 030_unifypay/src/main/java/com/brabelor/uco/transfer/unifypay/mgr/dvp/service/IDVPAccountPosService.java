package com.brabelor.uco.transfer.unifypay.mgr.dvp.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

/**
 * 描述: DvpAccountPos的服务接口类
 */
@Deprecated
public interface IDVPAccountPosService extends IServiceBus{


}
