/*
 * Offers one getter that returns a BaseClearTradeModel, and no run method.
 */
package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;

/**
 * 
 * 清算产品基金信息
 */
public interface IClearOsPortUnitService {
	public BaseClearTradeModel getClearOsPortUnit();
}
