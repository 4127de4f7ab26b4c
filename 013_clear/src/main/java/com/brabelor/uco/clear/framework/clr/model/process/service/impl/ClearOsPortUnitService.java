/*
 * Holds one ClearOsPortUnit model, returns the live instance from getClearOsPortUnit and passes a
 * log wrapper to it; the caller does any other work on the model directly.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearOsPortUnitService;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearOsPortUnit;

public class ClearOsPortUnitService implements IClearOsPortUnitService {
    private ClearOsPortUnit clearOsPortUnit = new ClearOsPortUnit();

    public BaseClearTradeModel getClearOsPortUnit() {
        return clearOsPortUnit;
    }

    public void setLogWraper(ClearLogWraper clearLogWraper){
        clearOsPortUnit.setLogWraper(clearLogWraper);
    }
}
