/*
 * Supplies a new ClearOsPortUnitService, each carrying a new ClearOsPortUnit model, on each call.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearOsPortUnitFactory;

public class ClearOsPortUnitFactory implements IClearOsPortUnitFactory {
    @Override
    public Object getNewInstance() {
        return new ClearOsPortUnitService();
    }
}
