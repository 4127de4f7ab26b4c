/*
 * Returns a brand new ClearZdYtbkTradeService on every call, typed as Object, so callers must
 * cast.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearZdYtbkTradeFactory;

public class ClearZdYtbkTradeFactory implements IClearZdYtbkTradeFactory {  
	@Override  
	public Object getNewInstance() {    
        return new ClearZdYtbkTradeService();  
    }
}
