package com.brabelor.uco.dataintegration.support.api.service;

import com.brabelor.framework.api.common.co.Port;
import com.brabelor.uco.dataintegration.support.api.pojo.ParamOperResult;
import com.brabelor.uco.dataintegration.support.api.pojo.SQLOperResult;

import java.sql.Connection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Hook points for export customisation; BaseExportExtendService returns null from all three, so
 * callers must handle null.
 */
public interface IExportExtendService {
	/**
	 * @param fileName
	 *            导出原始文件名
	 * @param port
	 * @param currDate
	 *            业务日期
	 * @return 拼装后的文件名
	 */
	public String converFileName(String fileName, Port port, Date currDate);

	/**
	 * @param paraMap${key:参数名称} 通过key-value获取varchar、date类型数据
	 * @param conn
	 * @return
	 * @throws Exception
	 */
	public ParamOperResult doParamOper(Map<String, Object> paraMap, Connection conn) throws Exception;

	/**
	 * @param paraMap
	 *            通过key-value获取varchar、date类型数据
	 * @param sqlParamList
	 *            沿用DynamicSQL.getParamList()格式，
	 *            PORT.C_PORT_CODE PORT.C_PORT_NAME以外的bind数据，不需要修改
	 * @return
	 */
	public SQLOperResult doSQLOper(Map<String, Object> paraMap, List<String> sqlParamList);
}
