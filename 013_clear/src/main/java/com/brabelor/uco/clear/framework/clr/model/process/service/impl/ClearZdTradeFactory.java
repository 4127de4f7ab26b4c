/*
 * Creates a new ClearZdTradeService on each call, returned as Object for the caller to cast.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearZdTradeFactory;

public class ClearZdTradeFactory implements IClearZdTradeFactory {  
	@Override  
	public Object getNewInstance() {    
        return new ClearZdTradeService();  
    }
}
