/*
 * Returns a new ClearOsZqtInfoService on every getNewInstance call, typed as Object for the caller
 * to cast.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearOsZqtInfoFactory;

/**
 * 清算领域服务
 */
public class ClearOsZqtInfoFactory implements IClearOsZqtInfoFactory {
    @Override
    public Object getNewInstance() {
        return new ClearOsZqtInfoService();
    }
}
