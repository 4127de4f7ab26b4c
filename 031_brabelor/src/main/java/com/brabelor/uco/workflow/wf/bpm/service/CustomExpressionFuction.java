/*
 * Execution listener whose notify does nothing; its work is in evaluate, which tests a process
 * condition. It copies the engine execution's ids, business keys, current activity, event name,
 * tenant and variables into a YSSDelegateExecution. It then passes that object, together with the
 * variable name, operator and comparison value, to ICustomExpresionService.checkExpression.
 */
package com.brabelor.uco.workflow.wf.bpm.service;

import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.uco.workflow.support.wf.bpm.service.listener.ICustomExpresionService;
import com.brabelor.uco.workflow.support.wf.bpm.service.listener.YSSDelegateExecution;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.ExecutionListener;

public class CustomExpressionFuction implements ExecutionListener {
	private static final long serialVersionUID = 1L;
	/**
	 * This field is static, so one service object is shared by every instance of this listener. It
	 * is created on the first evaluate call and reused afterwards.
	 */
	private static ICustomExpresionService expService = null;
	@Override
	public void notify(DelegateExecution execution) throws Exception {
		
	}
	
	public boolean evaluate(DelegateExecution delegateExecution,String varName,String operation ,String compValue) throws Exception{
		boolean flag = true;
		 if(expService == null){
			 expService = (ICustomExpresionService) YssServiceFactory.getInstance().createService(ICustomExpresionService.class);
		 }
		 YSSDelegateExecution yssDelegateExecution = new YSSDelegateExecution();
		 yssDelegateExecution.setId(delegateExecution.getId());
		 yssDelegateExecution.setBusinessKey(delegateExecution.getBusinessKey());
		 yssDelegateExecution.setProcessBusinessKey(delegateExecution.getProcessBusinessKey());
		 yssDelegateExecution.setCurrentActivityId(delegateExecution.getCurrentActivityId());
		 yssDelegateExecution.setCurrentActivityName(delegateExecution.getCurrentActivityName());
		 yssDelegateExecution.setEventName(delegateExecution.getEventName());
		 yssDelegateExecution.setParentId(delegateExecution.getParentId());
		 yssDelegateExecution.setProcessDefinitionId(delegateExecution.getProcessDefinitionId());
		 yssDelegateExecution.setProcessInstanceId(delegateExecution.getProcessInstanceId());
		 // Two variable sets are passed as separate values: those visible from this execution, and
		 // those set locally on it.
		 yssDelegateExecution.setVariables(delegateExecution.getVariables());
		 yssDelegateExecution.setVariablesLocal(delegateExecution.getVariablesLocal());
		 yssDelegateExecution.setTenantId(delegateExecution.getTenantId());
		 
		 // The result is whatever checkExpression returns, so the initial true is always replaced.
		 // Any exception from the service propagates to the caller.
		 flag = expService.checkExpression(yssDelegateExecution, varName, operation, compValue);
		 
		return flag;
		
	}
}
