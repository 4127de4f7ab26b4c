package com.brabelor.uco.dataintegration.support.trep.deploy.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;

/**
 * <p>
 * 合并导出
 * </p>
 */
@RestfulSupported
public interface IReportGroupDataService extends IServiceBus {

}
