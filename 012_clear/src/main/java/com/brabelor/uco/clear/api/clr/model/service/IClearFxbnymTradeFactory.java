package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.uco.clear.api.IBaseServiceFactory;

/**
 * BNYM 外汇交易清算服务工厂：getNewInstance 每次给出一个新的 IClearFxbnymTradeService
 */
public interface IClearFxbnymTradeFactory extends IBaseServiceFactory{
	
}
