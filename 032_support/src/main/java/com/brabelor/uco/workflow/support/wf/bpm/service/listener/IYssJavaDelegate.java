/*
 * Declares the single execute entry point that delegate code implements; it receives a
 * YSSDelegateExecution and may throw any exception.
 */
package com.brabelor.uco.workflow.support.wf.bpm.service.listener;

import com.brabelor.framework.api.restful.annotations.RestfulSupported;

@RestfulSupported
public interface IYssJavaDelegate {

	public void execute(YSSDelegateExecution callActivity) throws Exception;
}
