/*
 * Hands back a new ClearOsHqService, each with its own ClearOsHq model, on each call.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearOsHqFactory;

public class ClearOsHqFactory implements IClearOsHqFactory {
    @Override
    public Object getNewInstance() {
        return new ClearOsHqService();
    }
}
