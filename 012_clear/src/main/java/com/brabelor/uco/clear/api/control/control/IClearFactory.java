/*
 * Factory that builds the interface execution process for an execute id and the clearing process
 * for a configured business class; both methods may throw.
 */
package com.brabelor.uco.clear.api.control.control;

import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.InfaceExecute;
import com.brabelor.uco.clear.api.control.pojo.clearmap.BusinessClass;

/**
 * 用于创建执行流程类的对象
 *
 */
public interface IClearFactory {

	public InfaceExecute createExecuteProcess(String executeId) throws Exception;
	
	public BaseClrProcess createClearTrade(BusinessClass busClass) throws Exception;
	
}
