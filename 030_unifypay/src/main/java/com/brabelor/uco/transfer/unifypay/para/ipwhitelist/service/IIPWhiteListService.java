package com.brabelor.uco.transfer.unifypay.para.ipwhitelist.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

/**
 *
 * @Description:接口
 */
public interface IIPWhiteListService extends IServiceBus {
}
