package com.brabelor.uco.transfer.para.hktype.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

/**
 * @ClassName: IHkTypeService
 * @Description: 港股通类型服务接口
 */
public interface IHkTypeService extends IServiceBus {
}
