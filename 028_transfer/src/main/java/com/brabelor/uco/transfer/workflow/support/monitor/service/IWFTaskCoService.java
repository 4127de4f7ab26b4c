package com.brabelor.uco.transfer.workflow.support.monitor.service;

import java.util.List;

/**
 * 
 * 类功能描述：WorkFlowTaskCompleteConversationService接口类
 *
 */
public interface IWFTaskCoService {
	
	
    /**
     * 处理前切面
     * @param processCode 流程代码
     * @param nodeCode 节点id		
     * @param keys 业务key
     */
	public void beforeDoTask(String processCode, String nodeCode, List<String> keys);


	 /**
     * 处理后切面
     * @param processCode 流程代码
     * @param nodeCode 节点id
     * @param keys 业务key
     */
    public void afterDoTask(String processCode, String nodeCode, List<String> keys);
}
