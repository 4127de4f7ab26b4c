/*
 * Service-bus contract that sends an automatic message for one task step and queries send and DZ
 * results.
 */
package com.brabelor.uco.elecreco.support.service;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.util.List;
import java.util.Map;

/**
 * service 服务类
 */
public interface IAutoStateService extends IServiceBus {

	void sendAutoMessage(String taskCode,String subCode,String taskId,String stepCode);
	
	/**
	 * Both queries take string key/value parameters and return record lists.
	 */
	List<BEN_RECORD> getSendResult(Map<String, String> params);
	List<BEN_RECORD> getDZResult(Map<String, String> params);
}
