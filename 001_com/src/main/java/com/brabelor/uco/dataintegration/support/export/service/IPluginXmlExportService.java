package com.brabelor.uco.dataintegration.support.export.service;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy.DataSet;
import com.brabelor.uco.dataintegration.support.trep.generate.biz.CalculatorParamaters;

import java.sql.ResultSet;
import java.util.Map;

/**
* XML导出插件服务
*/
public interface IPluginXmlExportService
{
	/**
	 * 处理XML格式输出的方法
	 * @param xmlBody XML做成
	 * @param dataLayer  导出配置信息
	 * @param resultSetMap 执行结果
	 * @param inputParams 输入参数
	 * @param bRecord  执行记录
	 * @return  导出的数据条数
	 */
	public int createXmlDataSetPart(StringBuffer xmlBody, DataSet dataLayer,Map<String,ResultSet> resultSetMap,CalculatorParamaters inputParams,BEN_RECORD bRecord) throws Exception;

	
}
