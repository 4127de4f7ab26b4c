package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.uco.clear.api.IBaseServiceFactory;

/**
 * 清算服务工厂
 */
public interface IClearOsBpqyFactory extends IBaseServiceFactory {

}
