package com.brabelor.uco.workflow.support.wf.dataright;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.right.service.IDataRightProvider;

/***
 * 工作流数据权限接口
 *
 */

@RestfulSupported
public interface IWorkflowDataRightProvider extends IDataRightProvider, IServiceBus {

}
