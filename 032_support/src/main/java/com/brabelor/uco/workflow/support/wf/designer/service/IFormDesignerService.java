package com.brabelor.uco.workflow.support.wf.designer.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.workflow.support.wf.designer.pojo.CustomFormInfo;

import java.util.List;

/**
 * Service bus contract for reading custom forms and the predefined processes bound to them.
 */
public interface IFormDesignerService extends IServiceBus{

	/**
	 * 根据表单ID获取表单信息
	 * 
	 * @param strFormCode
	 *            表单代码
	 * @return CustomFormInfo 表单对象
	 */
	public CustomFormInfo GetFormByFormCode(String strFormCode);

	/**
	 * 获取一个自定义表单绑定的一组预定义流程定义
	 * @param strFormCode
	 * @return
	 */
	public List<String> getBundledProcessList(String strFormCode);

	/**根据表单ID和表单名称查询自定义表单
	 * @param formId
	 * @param formName
	 * @return
	 */
	public List<CustomFormInfo> findCustomFormInfoByFormIdAndName(String formId,String formName);
}
