/*
 * Single shared instance that reads a clearing mapping configuration from the given source with
 * JAXBProcessor.
 */
package com.brabelor.uco.clear.api.control.control;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.JAXBProcessor;
import com.brabelor.uco.clear.api.control.pojo.clearmap.ClearMapping;

/**
 * 清算配置文件的属性对象加载类
 *
 */
public class ClearMapLoader {
	private Logger logger = LogManager.getLogger(getClass());
	private static ClearMapLoader loader = new ClearMapLoader();
	
	private ClearMapLoader() {
		
	}
	public static ClearMapLoader newInstance() {
		return loader;
	}
	
	public ClearMapping loadCfg(String fileSource) {
		try {
			ClearMapping clearMap = null;
			JAXBProcessor jaxb=new JAXBProcessor();
			// Nothing is cached, so each call parses the source again.
			clearMap = (ClearMapping) jaxb.unMarshal(new ClearMapping(),fileSource);
			return clearMap;
		} catch (Exception ex) {
			logger.log("业务清算加载配置时失败!", ex);
			// The failure is only logged, so callers must expect null.
			return null;
		}
	}
}
