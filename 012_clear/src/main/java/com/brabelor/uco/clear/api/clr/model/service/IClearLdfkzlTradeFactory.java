package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.uco.clear.api.IBaseServiceFactory;

/**
 * 联动发款指令清算服务工厂：getNewInstance 每次给出一个新的 IClearLdfkzlTradeService
 */
public interface IClearLdfkzlTradeFactory extends IBaseServiceFactory{
	
}
