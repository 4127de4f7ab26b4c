/*
 * Returns a new ClearOsQDIIService on each call, typed as Object, so callers must cast it.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearOsQDIIFactory;

public class ClearOsQDIIFactory implements IClearOsQDIIFactory {
    @Override
    public Object getNewInstance() {
        return new ClearOsQDIIService();
    }
}
