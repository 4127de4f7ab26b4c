package com.brabelor.uco.dataintegration.support.right;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.right.service.IDataRightProvider;

/**
 * 导入配置的数据权限接口
 */
@RestfulSupported
public interface IImpCfgDataRightProvider extends IDataRightProvider, IServiceBus {
}
