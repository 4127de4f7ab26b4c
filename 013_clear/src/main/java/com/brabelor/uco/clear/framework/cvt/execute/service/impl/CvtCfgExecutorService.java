/*
 * Wraps one CvtCfgExecutor and forwards every call to it. One of the setCvtCfgExecutor overloads
 * must run first, because all the other methods use the executor it creates. Calling either
 * overload again replaces that executor with a new one, discarding any mapping loaded into the old
 * one.
 */
package com.brabelor.uco.clear.framework.cvt.execute.service.impl;

import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.cvt.execute.service.ICvtCfgExecutorService;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.cvt.execute.CvtCfgExecutor;

import executlog.LogInfoBuilder;

/**
  * 功能：映射文件执行服务
  */
public class CvtCfgExecutorService implements ICvtCfgExecutorService {
	
	private CvtCfgExecutor executor;

	@Override
	public void setCvtCfgExecutor(BaseModel model) {
		executor = new CvtCfgExecutor(model);
	}
	
	@Override
	public void setCvtCfgExecutor(BaseModel model, boolean checkCount) {
		executor = new CvtCfgExecutor(model, checkCount);
	}

	@Override
	public int getRowCount() {
		return executor.getRowCount();
	}

	@Override
	public void loadCvtMapping(String fileSource) throws Exception {
		executor.loadCvtMapping(fileSource);
	}

	@Override
	public String executor(ClearLogWraper logWarper, LogInfoBuilder loginBuilder) throws Exception {
		// Resets the map report id so that an id set by an earlier call of the overload below does
		// not carry into this run.
		executor.setMapRepId("");
		String reportId = executor.executor(logWarper, loginBuilder);
		return reportId;
	}
	
	public String executor(String tabMapId, ClearLogWraper logWarper, LogInfoBuilder loginBuilder) throws Exception{
		// Same run as above, but the given id is set on the executor first.
		executor.setMapRepId(tabMapId);
		return executor.executor(logWarper, loginBuilder);
	}

	@Override
	public void setSumRowCount(long sumRowCount) {
		executor.setSumRowCount(sumRowCount);
	}
}
