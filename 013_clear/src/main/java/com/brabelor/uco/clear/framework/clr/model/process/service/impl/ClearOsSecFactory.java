/*
 * Each getNewInstance call returns a new ClearOsSecService, with its own model, as a plain Object
 * for the caller to cast.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearOsSecFactory;

/**
 * 清算领域服务
 */
public class ClearOsSecFactory implements IClearOsSecFactory {
    @Override
    public Object getNewInstance() {
        return new ClearOsSecService();
    }
}
