/*
 * Service-bus contract for ErStepState records: building one from string fields, inserting it, and
 * querying lists by string filters.
 */
package com.brabelor.uco.elecreco.support.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.elecreco.support.dzdz.common.pojo.ErStepState;

import java.util.HashMap;
import java.util.List;

/**
 * service 服务类
 */
public interface IErStepStateService extends IServiceBus {
	String insertPojo(ErStepState state);
	ErStepState buildPojo(String formId,String stepCode,String stepState,String taskFormId,String subStateCode,String xfState,String downXFStateJson);
	/**
	 * Returns generic BasePojo items, not typed ErStepState objects.
	 */
	List<BasePojo> queryListByTypes(HashMap<String, String> queryBuilder);
}
