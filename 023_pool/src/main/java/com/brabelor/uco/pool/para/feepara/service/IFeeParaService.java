package com.brabelor.uco.pool.para.feepara.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

/**
 * 费用参数服务层接口
 */
public interface IFeeParaService extends IServiceBus {

}
