/*
 * Supplies a fresh CvtCfgExecutorService on every getNewInstance call, so each caller gets its own
 * executor holder.
 */
package com.brabelor.uco.clear.framework.cvt.execute.service.impl;

import com.brabelor.uco.clear.api.cvt.execute.service.ICvtCfgExecutorFactory;

/**
  * 功能：映射文件执行器工厂
  */
public class CvtCfgExecutorFactory implements ICvtCfgExecutorFactory {

	@Override
	public Object getNewInstance() {
		return new CvtCfgExecutorService();
	}
}
