/*
 * Produces a new ClearOsPBSgService, each with a new ClearOsPBSg model, on each call.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearOsPBSgFactory;

public class ClearOsPBSgFactory implements IClearOsPBSgFactory {
    @Override
    public Object getNewInstance() {
        return new ClearOsPBSgService();
    }
}
