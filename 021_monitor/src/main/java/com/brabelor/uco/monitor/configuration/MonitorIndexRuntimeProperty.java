/*
 * Reads the index authorization switch once, when the class is first loaded, from
 * runtime.properties in the global storage path.
 */
package com.brabelor.uco.monitor.configuration;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.file.PropertiesUtil;

import java.io.File;
import java.util.Properties;

/**
 * 从runtime.properties中获取监控组件相关配置信息
 * 
 */
public class MonitorIndexRuntimeProperty {
	/**
	 * Stays false when the file is missing, the key is absent or reading fails. It also stays
	 * false for any value other than "true", which is matched ignoring letter case.
	 */
	public static boolean checkIndexAuthorizationEnabled;
	static{
		initMonitorIndexRuntimeProperty();
	}
	
	private static void initMonitorIndexRuntimeProperty() {
		FileStorePathUtil fileUtil = new FileStorePathUtil("global");	
		PropertiesUtil propertiesUtil =new PropertiesUtil();
		String fileName = fileUtil.getFilePath() + "runtime.properties";
		File file=new File(fileName);
		if(file.exists()) {
			try {
				Properties properties = propertiesUtil.Properties(fileName);
				checkIndexAuthorizationEnabled = Boolean.valueOf(properties.getProperty("monitorIndex.checkIndexAuthorizationEnabled","false"));
			} catch (Exception e) {
				checkIndexAuthorizationEnabled=false;
				LogManager.getLogger(MonitorIndexRuntimeProperty.class).error("从runtime.property中获取监控组件相关配置信息失败", e);
			}
		}		
	}
}
