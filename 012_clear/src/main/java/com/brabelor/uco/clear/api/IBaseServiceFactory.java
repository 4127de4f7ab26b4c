/*
 * A common base for clearing factories; getNewInstance returns a plain Object that callers must
 * cast.
 */
package com.brabelor.uco.clear.api;

/**
 * 清算服务工厂：每次取得一个新的服务实例
 */
public interface IBaseServiceFactory {
	public Object getNewInstance();
}
