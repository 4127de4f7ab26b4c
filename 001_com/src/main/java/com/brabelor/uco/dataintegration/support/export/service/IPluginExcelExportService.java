package com.brabelor.uco.dataintegration.support.export.service;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy.ExportSheet;
import com.brabelor.uco.dataintegration.support.trep.generate.biz.CalculatorParamaters;

import java.sql.ResultSet;
import java.util.Map;

import org.apache.poi.ss.usermodel.Workbook;

/**
* EXCEL导出插件服务
*/
public interface IPluginExcelExportService
{
	/**
	 * 处理xls导出的单个SHEET部分
	 * @param workbook XLS工作簿
	 * @param sheet  导出配置信息(部署包对应的XML)中当前sheet的配置节点信息
	 * @param resultSetMap  所有数据库查询结果集 所有分左右有嵌套需要
	 * @param bRecord 执行记录
	 * @param calMap 计算出的参数Map
	 * @return 返回xls中处理从第几行开始写导出结果数据
	 */
	public int createXLSDataSetPart(Workbook workbook, ExportSheet sheet,Map<String,ResultSet> resultSetMap,BEN_RECORD bRecord,CalculatorParamaters calMap) throws Exception;
	
	
	/**
	 * 处理xlsx导出的单个SHEET部分
	 * @param workbook XLSx工作簿
	 * @param sheet  导出配置信息(部署包对应的XML)中当前sheet的配置节点信息
	 * @param resultSetMap  所有数据库查询结果集 所有分左右有嵌套需要
	 * @param bRecord 执行记录
	 * @param calMap 计算出的参数Map
	 * @return 返回xls中处理从第几行开始写导出结果数据
	 */
	public int createXLSXDataSetPart(Workbook workbook, ExportSheet sheet,Map<String,ResultSet> resultSetMap,BEN_RECORD bRecord,CalculatorParamaters calMap) throws Exception;

}
