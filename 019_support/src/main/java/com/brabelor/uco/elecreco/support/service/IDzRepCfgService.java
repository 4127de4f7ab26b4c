package com.brabelor.uco.elecreco.support.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

/**
 * 对账配置
 * 
 */
public interface IDzRepCfgService extends IServiceBus {

}
