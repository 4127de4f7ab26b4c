/*
 * Adds no members; it only extends IBaseServiceFactory as its own type.
 */
package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.uco.clear.api.IBaseServiceFactory;

public interface IClearTaTradeFactory extends IBaseServiceFactory{
	
}
