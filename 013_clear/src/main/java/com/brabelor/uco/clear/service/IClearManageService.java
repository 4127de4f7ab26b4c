package com.brabelor.uco.clear.service;

import com.brabelor.framework.api.manage.IManageService;

/**
 * 接口：清算管理服务接口
 *       负责实现清算模块的接口规范，统一管理清算接口组件
 */
public interface IClearManageService extends IManageService {

}
