/*
 * Declares a RESTful-supported service-bus contract that evaluates a comparison against a variable
 * of a workflow execution and returns query results keyed by string. checkExpression is bound to a
 * controller method, while the two query methods carry no link annotation.
 */
package com.brabelor.uco.workflow.support.wf.bpm.service.listener;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.api.task.xmlPojo.TaskDynamicData;
import com.brabelor.uco.workflow.support.wf.bpm.vo.CheckExpressionVo;

import java.util.HashMap;
import java.util.List;

@RestfulSupported
public interface ICustomExpresionService extends IServiceBus {
	
	/**
	 * The annotation links this method to a controller method named checkExpression that takes a
	 * CheckExpressionVo. Each parameter annotation names the field that feeds it: the execution,
	 * the variable name, the operation and the value to compare against.
	 */
	@LinkControllerMethod(value = "checkExpression", arguTypes = { CheckExpressionVo.class })
	public boolean checkExpression(@LinkControllerMethodArgu(value = "yssDelegateExecution") YSSDelegateExecution execution, @LinkControllerMethodArgu(value = "varName") String varName, @LinkControllerMethodArgu(value = "operation") String operation, @LinkControllerMethodArgu(value = "compValue") String compValue);

	//查询所有的节点变量对应的变量值，key为节点id，value为节点变量对应的值
	public HashMap<String, List<TaskDynamicData>> queryAllData();
	
	/**
	 * Returns a string-to-string map; its contents come from the implementation, which is not
	 * shown here.
	 */
	public HashMap<String, String> queryBussiOpers();

}
