package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.uco.clear.api.IBaseServiceFactory;

/**
 * 
 * 清算产品基金信息
 */
public interface IClearOsPortUnitFactory extends IBaseServiceFactory {

}
