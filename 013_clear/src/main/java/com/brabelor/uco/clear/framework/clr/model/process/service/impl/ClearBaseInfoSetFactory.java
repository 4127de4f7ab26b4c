/*
 * Creates a new ClearBaseInfoSetService on each getNewInstance call and returns it as an Object,
 * which the caller has to cast.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearBaseInfoSetFactory;

/**
 * <p>基础设置清算工厂类</p>
 * 需要基础设置清算的模块均可继承该接口实现
 */
public class ClearBaseInfoSetFactory implements IClearBaseInfoSetFactory {

	@Override
	public Object getNewInstance() {

		return new ClearBaseInfoSetService();
	}
}
