/*
 * Hands out a new ClearLdfkzlTradeService on every call, so each caller gets its own clearing
 * model.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearLdfkzlTradeFactory;

/**
 * 联动发款指令清算服务工厂
 */
public class ClearLdfkzlTradeFactory implements IClearLdfkzlTradeFactory {
    @Override
    public Object getNewInstance() {
        return new ClearLdfkzlTradeService();
    }
}
