/*
 * Holds one ClearOsPlateInfo model, returns it through getClearOsPlateInfo and passes a log
 * wrapper to it; all other use of the model is up to the caller who fetches it.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearOsPlateInfoService;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearOsPlateInfo;

public class ClearOsPlateInfoService implements IClearOsPlateInfoService {
    private ClearOsPlateInfo clearOsPlateInfo = new ClearOsPlateInfo();

    public BaseClearTradeModel getClearOsPlateInfo() {
        return clearOsPlateInfo;
    }

    public void setLogWraper(ClearLogWraper clearLogWraper){
        clearOsPlateInfo.setLogWraper(clearLogWraper);
    }
}
