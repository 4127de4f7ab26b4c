/*
 * A listener hook whose execution callback and task callback both return without doing anything,
 * so attaching it to a process element has no effect.
 */
package com.brabelor.uco.workflow.wf.bpm.service.listener;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.DelegateTask;

/**
 * Title: 通用监听钩子，默认不做任何处理
 */
public class CommonListenerHook extends AbstractCustomListener {

    private static final long serialVersionUID = -9063064075433088283L;

    @Override
    public void doNotify(DelegateExecution delegateExecution) {
		//ignore this method,
	}

	@Override
	public void doNotify(DelegateTask delegateTask) {
		
	}
}
