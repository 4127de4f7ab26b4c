package com.brabelor.uco.workflow.support.wf.designer.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.servlet.pojo.QueryRes;

import java.util.HashMap;

/**
 * Service bus contract for process group data used by the grouping attribute of processes.
 */
public interface IProcessGroupService extends IServiceBus {
	/**
	 * 获取流程组数据，下拉选择的节点树，流程的分组属性用到
	 * @param param：必填、启用状态、模块代码
	 * @return
	 */
	public QueryRes getProcessGroupA(HashMap<String, Object> param);
	
	/**
	 * 获取流程组下边的流程信息，流程的分组属性用到
	 * @param param：必填、启用状态、模块代码
	 * @return
	 */
	public QueryRes getProcessGroupData(HashMap<String, Object> param);
	
	/**
	 * 验证当前流程组下的流程数量
	 * @param param:组Id
	 * @return 流程数量
	 */
	public String verifyHasProcess(HashMap<String, Object> param);

	/**
	 * 获取有权限的流程组数据，下拉选择的节点树，流程的分组属性用到
	 * @param param：必填、启用状态、权限类型
	 * @return
	 */
	public QueryRes getProcessGroupAByUserRight(HashMap<String, Object> param);
}
