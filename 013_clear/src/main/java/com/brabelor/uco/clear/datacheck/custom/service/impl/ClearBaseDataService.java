/*
 * Hands portfolio matching to a check class named in the interface configuration. The factory
 * creates an instance of the configured execute class. If that instance is a BaseClearDataCheck,
 * its result replaces the input data. Otherwise, including when the class name is blank, the input
 * comes back unchanged.
 */
package com.brabelor.uco.clear.datacheck.custom.service.impl;

import com.brabelor.uco.clear.datacheck.InterfaceInfo;
import com.brabelor.uco.clear.datacheck.custom.process.BaseClearDataCheck;
import com.brabelor.uco.clear.datacheck.custom.service.ClearDataCheckFactory;
import com.brabelor.uco.clear.datacheck.custom.service.IClearBaseDataService;
import com.brabelor.uco.clear.datacheck.pojo.ImpTransInfo;

import java.sql.Connection;

/**
 * @Desc 待清算交易校验验证
 *       通过接口配置的执行类，按组合过滤待清算交易的导入数据
 */
public class ClearBaseDataService implements IClearBaseDataService {

	public ImpTransInfo getMatchPortData(Connection con,ImpTransInfo dataMap,InterfaceInfo interfaceInfo,String[] portCodes )  throws Exception{
	
	ClearDataCheckFactory fc = new ClearDataCheckFactory();
	// A new factory and a new check instance are built on every call; a class that fails to load
	// throws out of this method.
	BaseClearDataCheck customMatch = fc.createDataCheckProcess(interfaceInfo.getExecuteClass());
	if(customMatch!=null){
		dataMap = customMatch.getMatchPortData(con, dataMap, interfaceInfo, portCodes);

	}
	return dataMap;
	}

}
