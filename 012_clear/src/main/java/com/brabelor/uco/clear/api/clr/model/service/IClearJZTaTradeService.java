/*
 * A caller injects a BaseModel and a ClearLogWraper, then reads a BaseClearTradeModel through
 * getClearTaTrade; no run method is declared.
 */
package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.uco.clear.api.log.ClearLogWraper;

import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseModel;

public interface IClearJZTaTradeService {

	/**
	 * 获得清算模型
	 *
	 * @return
	 */
	public BaseClearTradeModel getClearTaTrade();

	public void setModel(BaseModel model);

	public void setLogWraper(ClearLogWraper logWraper);
}
