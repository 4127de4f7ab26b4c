/*
 * Declares process-group queries, one paged and one full, both returning QueryRes, plus a check
 * whether a group still holds business processes.
 */
package com.brabelor.uco.workflow.support.wf.designer.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.servlet.pojo.QueryRes;

import java.util.HashMap;

/**
 * All three methods take their arguments as a String-keyed map.
 */
public interface IProcessGroupService extends IServiceBus {
	
	/** 分页获取业务流程分组
	 */
	public QueryRes getProcessGroupA(HashMap<String,Object> jsonMap);
	
	/** 全量获取业务流程分组
	 */
	public QueryRes getProcessGroupData(HashMap<String,Object> jsonMap);
	
	/**校验分组下是否有业务流程
	 */
	public String verifyHasProcess(HashMap<String,Object> jsonMap);
}
