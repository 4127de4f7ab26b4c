package com.brabelor.uco.workflow.support.wf.bpm.service.listener;

import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;

/**
 * 事件监听通知接口
 *
 */
@RestfulSupported
public interface YssCustomListener {

	/**
	 * 事件监听器，用于事件开始和事件结束监听通知接口
	 * @param execution 参数对象
	 * @throws Exception
	 */
	@LinkControllerMethod(value = "notify", arguTypes = { YSSDelegateExecution.class })
	public void notify(YSSDelegateExecution execution) throws Exception;

	/**
	 * 任务监听器，用于任务创建、分配，监听通知接口
	 * @param task
	 */
	@LinkControllerMethod(value = "notify", arguTypes = { YSSDelegateTask.class })
	public void notify(YSSDelegateTask task) ;
}
