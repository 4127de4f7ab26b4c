/*
 * Creates a new ClearOsIndexMpService, and with it a new ClearOsIndexMp model, on each call.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearOsIndexMpFactory;

public class ClearOsIndexMpFactory implements IClearOsIndexMpFactory {
    @Override
    public Object getNewInstance() {
        return new ClearOsIndexMpService();
    }
}
