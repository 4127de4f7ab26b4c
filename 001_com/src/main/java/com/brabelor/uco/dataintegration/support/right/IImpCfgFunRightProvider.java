package com.brabelor.uco.dataintegration.support.right;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.right.service.IFunRightProvider;

/**
 * 导入配置的功能权限接口
 */
@RestfulSupported
public interface IImpCfgFunRightProvider extends IFunRightProvider, IServiceBus {
}
