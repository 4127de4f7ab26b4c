/*
 * Builds a new ClearOsPBPgService, and so a new ClearOsPBPg model, on each call.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearOsPBPgFactory;

public class ClearOsPBPgFactory implements IClearOsPBPgFactory {
    @Override
    public Object getNewInstance() {
        return new ClearOsPBPgService();
    }
}
