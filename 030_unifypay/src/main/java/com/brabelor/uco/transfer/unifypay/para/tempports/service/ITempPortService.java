package com.brabelor.uco.transfer.unifypay.para.tempports.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

/**
 * @description 临时组合查找
 */
public interface ITempPortService extends IServiceBus  {
}
