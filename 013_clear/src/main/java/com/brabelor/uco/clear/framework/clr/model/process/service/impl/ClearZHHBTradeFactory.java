/*
 * Hands out a new ClearZHHBTradeService on each call, typed as Object, so callers must cast it
 * before use.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearZHHBTradeFactory;

public class ClearZHHBTradeFactory implements IClearZHHBTradeFactory {  
	@Override  
	public Object getNewInstance() {    
        return new ClearZHHBTradeService();  
    }
}
