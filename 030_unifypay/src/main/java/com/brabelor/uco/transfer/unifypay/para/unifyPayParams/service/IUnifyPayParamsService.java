package com.brabelor.uco.transfer.unifypay.para.unifyPayParams.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

/**
 * @description 统一支付参数设置 IServiceBus
 */
public interface IUnifyPayParamsService extends IServiceBus {
}
