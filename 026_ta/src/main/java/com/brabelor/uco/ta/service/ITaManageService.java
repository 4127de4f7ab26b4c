package com.brabelor.uco.ta.service;

import com.brabelor.framework.api.manage.IManageService;

/**
 * TA模块管理服务接口：管理端对TA模块服务的调用入口
 */
public interface ITaManageService extends IManageService {

}
