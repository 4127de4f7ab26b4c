/*
 * Returns a new ClearFxbnymTradeService on every call, so each caller gets its own model state.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearFxbnymTradeFactory;

/**
 * BNYM 外汇交易清算服务工厂
 */
public class ClearFxbnymTradeFactory implements IClearFxbnymTradeFactory {
    @Override
    public Object getNewInstance() {
        return new ClearFxbnymTradeService();
    }
}
