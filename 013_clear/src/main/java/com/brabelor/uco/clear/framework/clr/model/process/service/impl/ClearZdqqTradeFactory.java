/*
 * Creates a separate ClearZdqqTradeService for every call, returned as Object that the caller must
 * cast.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearZdqqTradeFactory;

public class ClearZdqqTradeFactory implements IClearZdqqTradeFactory {  
	@Override  
	public Object getNewInstance() {    
        return new ClearZdqqTradeService();  
    }
}
