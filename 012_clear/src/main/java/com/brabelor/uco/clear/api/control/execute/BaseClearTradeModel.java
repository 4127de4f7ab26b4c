/*
 * Base for clearing models. A subclass names its clearing map source, and loadClearMapFile builds
 * the ClearMapping from it. The subclass also implements doClearTrade, while the entrusted and
 * settlement entry points fail unless a subclass overrides them.
 */
package com.brabelor.uco.clear.api.control.execute;

import com.brabelor.uco.clear.api.control.control.ClearMapLoader;
import com.brabelor.uco.clear.api.control.pojo.clearmap.ClearMapping;

import java.net.URLDecoder;

/**
 * 清算基础类，用于进行清算业务的处理
 * 
 *
 */
public abstract class BaseClearTradeModel extends BaseModel {
	/**
	 * 加载清算映射配置
	 * 
	 * @return 清算映射配置
	 */
	public ClearMapping loadClearMapFile() throws Exception {
		// The source is URL-decoded as UTF-8 first, so an encoded path such as one containing %20
		// reaches the loader with a real space.
		return ClearMapLoader.newInstance().loadCfg(URLDecoder.decode(getClearMapSource(), "UTF-8"));
	}

	/**
	 * 获取清算配置源文件
	 * 
	 * @return
	 * @throws Exception
	 */
	public abstract String getClearMapSource() throws Exception;

	/**
	 *  处理清算业务
	 * 
	 * @return 清算结果
	 * @throws Exception
	 */
	public abstract String doClearTrade() throws Exception;

	/**
	 * 处理委托业务，有委托业务的清算模型覆盖此方法
	 */
	public String doClearTradeEn() throws Exception {
		throw new UnsupportedOperationException("清算模型[" + getClass().getSimpleName() + "]没有委托业务");
	}

	/**
	 * 处理交收业务，有交收业务的清算模型覆盖此方法
	 */
	public String doClearTradeSett() throws Exception {
		throw new UnsupportedOperationException("清算模型[" + getClass().getSimpleName() + "]没有交收业务");
	}
}
