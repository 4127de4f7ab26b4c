package com.brabelor.uco.workflow.manage.service;

import com.brabelor.framework.api.manage.IManageService;

/**
 * 
 * @className: IWorkflowManageService
 * @description: 工作流管理系统的管理服务接口
 */
public interface IWorkflowManageService extends IManageService {

}
