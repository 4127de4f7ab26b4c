package com.brabelor.uco.transfer.support.task.support.api;

import com.brabelor.uco.workflow.support.task.pojo.TransTaskParam;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;

import java.util.List;

/**
 * 参数接口
 */

public interface I_SystemRegester {

	/**
	 * 注册参数
	 * @param sysId String 系统编号
	 * @return List<TransTaskParam>
	 * @throws Exception
	 */
	public List<TransTaskParam> getParams(String sysId)
			throws Exception;
	/**
	 * 注册所有节点
	 * @return
	 * @throws Exception
	 */
	public List<TaskItem> regestItems() throws Exception;

	/**
	 * Releases what the registrar holds. SysRegesterAdmin implements it as a no-op.
	 */
	public void destory();
}
