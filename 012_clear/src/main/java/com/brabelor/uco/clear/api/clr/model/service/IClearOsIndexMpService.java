/*
 * Declares only a getter for a BaseClearTradeModel, with no run or configuration methods.
 */
package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;

/**
 * 指数映射清算接口
 */
public interface IClearOsIndexMpService {
	
	public BaseClearTradeModel getClearOsIndexMp();
}
