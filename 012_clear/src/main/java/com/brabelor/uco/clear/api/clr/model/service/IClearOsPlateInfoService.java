/*
 * Declares a single getter that returns a BaseClearTradeModel, and nothing else.
 */
package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;

public interface IClearOsPlateInfoService {
	public BaseClearTradeModel getClearOsPlateInfo();
}
