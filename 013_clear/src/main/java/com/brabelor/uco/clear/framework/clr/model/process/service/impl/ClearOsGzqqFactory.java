/*
 * Supplies a fresh ClearOsGzqqService, and so a new ClearGzqqTrade model, on each getNewInstance
 * call.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearGzqqTradeFactory;

public class ClearOsGzqqFactory implements IClearGzqqTradeFactory {

    @Override
    public Object getNewInstance() {
        return new ClearOsGzqqService();
    }
}
