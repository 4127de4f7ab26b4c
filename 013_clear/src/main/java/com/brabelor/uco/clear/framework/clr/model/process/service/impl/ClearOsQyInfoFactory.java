/*
 * Builds a new ClearOsQyInfoService on each getNewInstance call, returned as Object so callers
 * must cast it.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearOsQyInfoFactory;

/**
 * 清算领域服务
 */
public class ClearOsQyInfoFactory implements IClearOsQyInfoFactory {
    @Override
    public Object getNewInstance() {
        return new ClearOsQyInfoService();
    }
}
