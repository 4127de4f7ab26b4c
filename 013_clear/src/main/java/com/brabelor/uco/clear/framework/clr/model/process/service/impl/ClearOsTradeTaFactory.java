/*
 * Returns a new ClearOsTradeTaService on every call, typed as Object for the caller to cast.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearOsTradeTaFactory;

/**
 * 清算领域服务
 */
public class ClearOsTradeTaFactory implements IClearOsTradeTaFactory {
    @Override
    public Object getNewInstance() {
        return new ClearOsTradeTaService();
    }
}
