package com.brabelor.uco.clear.api.common;

import com.brabelor.uco.clear.api.IBaseServiceFactory;

/**
 * 临时表服务工厂
 *
 */
public interface ITempTableFactory extends IBaseServiceFactory{
	
	
}
