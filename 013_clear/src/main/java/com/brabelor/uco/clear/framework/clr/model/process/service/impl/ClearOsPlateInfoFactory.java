/*
 * Creates a new ClearOsPlateInfoService, and with it a new ClearOsPlateInfo model, on each call.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearOsPlateInfoFactory;

public class ClearOsPlateInfoFactory implements IClearOsPlateInfoFactory {
    @Override
    public Object getNewInstance() {
        return new ClearOsPlateInfoService();
    }
}
