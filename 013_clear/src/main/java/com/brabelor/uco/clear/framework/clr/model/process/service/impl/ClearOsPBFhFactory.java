/*
 * Returns a new ClearOsPBFhService with its own ClearOsPBFh model on each call.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearOsPBFhFactory;

public class ClearOsPBFhFactory implements IClearOsPBFhFactory {
    @Override
    public Object getNewInstance() {
        return new ClearOsPBFhService();
    }
}
