package com.brabelor.uco.transfer.unifypay.mgr.dvp.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

/**
 * 描述:DvpAccountBal的服务接口类
 */
public interface IDvpAccountBalService extends IServiceBus {


}
