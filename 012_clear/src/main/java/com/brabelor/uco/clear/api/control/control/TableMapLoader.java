/*
 * Single shared loader that parses a table mapping configuration with JAXBProcessor and first
 * checks a map of mappings keyed by file path.
 */
package com.brabelor.uco.clear.api.control.control;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.JAXBProcessor;
import com.brabelor.uco.clear.api.control.pojo.tablemap.TableMapping;

import java.util.Hashtable;

/**
 * mapping文件的加载类
 *
 */
public class TableMapLoader {
	
	private Logger logger = LogManager.getLogger(getClass());
	
	/**
	 * This must stay declared above loader so the map the constructor creates is not reset to null
	 * by this initializer.
	 */
	private static Hashtable<String, TableMapping> mapMapping = null;

	private static TableMapLoader loader = new TableMapLoader();
	
	private TableMapLoader() {
		mapMapping = new Hashtable<String, TableMapping>();
	}

	public static TableMapLoader newInstance() {
		return loader;
	}
	
	
	
	public TableMapping loadCfgSource(String filePath, String fileSource) {
		try {
			// The lookup key is filePath, while parsing reads fileSource.
			if(mapMapping.containsKey(filePath)) {
				return mapMapping.get(filePath);
			}
			TableMapping clearMap = new TableMapping();
			JAXBProcessor jaxb=new JAXBProcessor();
			clearMap = (TableMapping) jaxb.unMarshal(clearMap,fileSource); 
			return clearMap;
		} catch (Exception ex) {
			logger.log("表的映射配置加载时失败!", ex);
			// Parse failures are only logged, and null is returned.
			return null;
		}
	}
}
