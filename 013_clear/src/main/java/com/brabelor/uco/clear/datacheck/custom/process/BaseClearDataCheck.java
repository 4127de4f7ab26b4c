package com.brabelor.uco.clear.datacheck.custom.process;

import com.brabelor.uco.clear.datacheck.InterfaceInfo;
import com.brabelor.uco.clear.datacheck.pojo.ImpTransInfo;

import java.sql.Connection;

/**
 * 清算数据检查时获取匹配的组合
 * */
public abstract class BaseClearDataCheck {
	
	/**
	 * 获取缩小组合范围
	 *@param interfaceInfo 接口信息
	 *@param portCodes 组合代码数组
	 */
	public abstract ImpTransInfo getMatchPortData(Connection conn,ImpTransInfo impTransInfo, InterfaceInfo interfaceInfo, String[] portCodes) throws Exception;
}
