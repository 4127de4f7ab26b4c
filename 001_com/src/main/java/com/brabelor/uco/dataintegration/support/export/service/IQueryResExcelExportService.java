package com.brabelor.uco.dataintegration.support.export.service;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy.ExportSheet;

import java.util.Map;

import org.apache.poi.ss.usermodel.Workbook;

/**
* EXCEL导出插件服务
*/
public interface IQueryResExcelExportService
{
	/**
	 * 处理xls导出的单个SHEET部分
	 * @param workbook XLS工作簿
	 * @param sheet  导出配置信息(部署包对应的XML)中当前sheet的配置节点信息
	 * @param sliceResult  查询结果
	 * @param bRecord 执行记录
	 * @param paramMap RP上传的参数信息
	 * @return 返回xls中处理从第几行开始写导出结果数据
	 */
	public int createXLSDataSetPart(Workbook workbook, ExportSheet sheet,QueryRes sliceResult,BEN_RECORD bRecord,Map<String, Object> paramMap) throws Exception;
	
	
	/**
	 * 处理xlsx导出的单个SHEET部分
	 * @param workbook XLSx工作簿
	 * @param sheet  导出配置信息(部署包对应的XML)中当前sheet的配置节点信息
	 * @param queryRes  查询结果
	 * @param bRecord 执行记录
	 * @param paramMap  RP上传的参数信息
	 * @return 返回xls中处理从第几行开始写导出结果数据
	 */
	public int createXLSXDataSetPart(Workbook workbook, ExportSheet sheet,QueryRes queryRes,BEN_RECORD bRecord,Map<String, Object> paramMap) throws Exception;

}
