/*
 * Builds a new ClearOsGzsylqxService, with its own ClearOsGzsylqx model, on each getNewInstance
 * call.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearOsGzsylqxFactory;

public class ClearOsGzsylqxFactory implements IClearOsGzsylqxFactory {

    @Override
    public Object getNewInstance() {
        return new ClearOsGzsylqxService();
    }
}
