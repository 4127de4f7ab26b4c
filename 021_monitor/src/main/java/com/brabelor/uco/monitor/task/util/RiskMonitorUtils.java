/*
 * Exports a list of monitoring results to a one-sheet .xls file under the "EmailAttach" store path
 * and returns the file's path relative to that store. createExcel builds the dated name, looks up
 * the port-cache service and starts a new workbook. It then runs createHeader, which creates the
 * sheet and must come first, and createRows, which fills one row per result through createCells.
 * The static port service is fetched on first use and reused afterwards.
 */
package com.brabelor.uco.monitor.task.util;

import com.brabelor.ams.product.information.support.modules.ab.port.cache.service.IPortCacheDataService;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.Port;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.monitor.support.index.MonitoringResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * <p>Description: 管控平台监控结果表Excel模版生成工具类</p>
 * <p>RiskMonitorUtils.java</p>
 */
public class RiskMonitorUtils {
	
	/**
	 * Assigned in createExcel and used by createCells to resolve port names, so createCells
	 * depends on createExcel having run.
	 */
	private static IPortCacheDataService riskMonitorPortService = null;

	/**
	 * <p>创建工作薄并设置各个sheet表</p>
	 * @param monitoringResults 监控结果列表
	 */
	public static String createExcel(List<MonitoringResult> monitoringResults){
		// 定义excel文件名称
		String fileName = null;

		// The store path is concatenated directly with "monitor", so it needs a trailing separator
		// for the folder to sit inside it.
		String path =new FileStorePathUtil("EmailAttach").getFilePath();
		// 文件夹不存在，创建文件夹
		if (!new File(path+"monitor").exists()) {
			new File(path+"monitor").mkdirs();
		}
		// The name depends only on the current day, formatted as yyyyMMdd, so repeated runs on one
		// day reuse and replace the same file.
		fileName = "monitor" +File.separator+"MonitorLog_"+ YssFun.formatDate(new Date(), "yyyyMMdd") + ".xls";
		// 创建文件对象
		File file = new File(path + fileName);

		if(riskMonitorPortService == null){
			riskMonitorPortService = (IPortCacheDataService)YssServiceFactory.getInstance().createService(IPortCacheDataService.class);
		}

		/** 表对象 */
		HSSFWorkbook workbook = null;
		
		try {
			// Either branch yields a new empty workbook. A same-named file is deleted first, so
			// old rows never carry over.
			if (!file.exists()) {
				workbook = new HSSFWorkbook();
			} else {
				// 删除同名旧文件
				file.delete();
				// 创建工作簿
				workbook = new HSSFWorkbook();
			}
			// 创建表头
			createHeader(workbook);
			// 创建数据行
			createRows(workbook, monitoringResults);
			// 写入文档
			OutputStream out = new FileOutputStream(file);
			workbook.write(out);
            out.close();
		}catch (Exception e) {
			// Only the exception message is logged, at info level. The computed file name is
			// returned even if writing failed.
			Logger.getLogger(RiskMonitorUtils.class.getName()).info(e.getMessage());
		}
		return fileName;
	}
	
	/**
	 * <p>创建文件表头</p>
	 * 
	 * @param workbook
	 */
	public static void createHeader(HSSFWorkbook workbook){
		/** 设置表头字串数组 */
		String[] head={"序号","业务日期","组合代码","组合名称","指标代码","指标名称","监控结果"};
		
		// 创建单元格样式对象
		HSSFCellStyle style = workbook.createCellStyle(); 
		
		// 设置单元格边框寬度
		style.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		style.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		style.setBorderRight(HSSFCellStyle.BORDER_THIN);
		style.setBorderTop(HSSFCellStyle.BORDER_THIN);
		
		// 设置居中
		style.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		
		// 创建字体
		HSSFFont font = workbook.createFont();
		
		// 字体尺寸
		font.setFontHeightInPoints((short)12);
		
		// 设置字体加粗
		font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		
		// 设置使用此字体的样式
		style.setFont(font);

		// 建立一个表格
        HSSFSheet sheet = workbook.createSheet("管控平台监控结果记录");

		// 创建表格行对象
        HSSFRow row = sheet.createRow(0);
		
		// Character widths, converted below to POI's 1/256-character units (e.g. 55 → 14080).
		// There must be one entry per header column.
		short colWidth[] = new short[]{8, 15, 15 ,50, 30, 30, 55};
		/**
		 * 循环设置表头内容
		 */
        for (int i = 0; i < head.length; i++) {
            // 设置单元格宽度
            sheet.setColumnWidth(i, colWidth[i] * 256);
            // 创建单元格对象
            HSSFCell cell = row.createCell(i);
			// 设置单元格样式
			cell.setCellStyle(style);

			// 输出单元格信息
			cell.setCellValue(head[i]);
		}
	}
	
	/**
	 * <p>创建文件数据行</p>
	 * 
	 * @param workbook
	 * @param monitoringResults
	 */
	public static void createRows(HSSFWorkbook workbook, List<MonitoringResult> monitoringResults){
		// Uses the sheet createHeader created at index 0. i starts at 1 because row 0 is the
		// header, and it doubles as the displayed sequence number.
		HSSFSheet sheet = workbook.getSheetAt(0);
        int i = 1;
		// 创建单元格样式对象
		HSSFCellStyle style = workbook.createCellStyle(); 
		
		// 设置单元格边框寬度
		style.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		style.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		style.setBorderRight(HSSFCellStyle.BORDER_THIN);
		style.setBorderTop(HSSFCellStyle.BORDER_THIN);
		
		// 设置居中
		style.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		
		// 垂直居中并换行
		style.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		style.setWrapText(true);
		
		// 创建字体
		HSSFFont font = workbook.createFont();
		
		// 字体尺寸
		font.setFontHeightInPoints((short)10);
		
		// 设置字体不加粗
		font.setBoldweight(HSSFFont.BOLDWEIGHT_NORMAL);
		
		// 设置使用此字体的样式
		style.setFont(font);
		
        // Results are written in list order, so result k (0-based) goes to row k+1 with sequence
        // k+1. An empty list leaves only the header.
        for (MonitoringResult log : monitoringResults) {
			// 创建表格行对象
			HSSFRow row = sheet.createRow(i);

			//创建数据单元格
            createCells(style, row, log, i);
            i++;
		}
	}

	/**
	 * <p>创建数据单元格</p>
	 * 
	 * @param style 数据行样式
	 * @param row
	 * @param monitoringResult
	 * @param i 序号
	 */
	public static void createCells(HSSFCellStyle style, HSSFRow row, MonitoringResult monitoringResult, int i){
		// 创建单元格对象
		HSSFCell cell = row.createCell(0);
		// One style and font are made per workbook and shared by all data rows.
		cell.setCellStyle(style);
		cell.setCellValue(i);
		
		cell = row.createCell(1);
		cell.setCellStyle(style);
		// The business date is formatted with YssFun's default date format.
		cell.setCellValue(YssFun.formatDate(monitoringResult.getBizDate()));
		
		cell = row.createCell(2);
		cell.setCellStyle(style);
		cell.setCellValue(monitoringResult.getPortCode());
		
		// 根据组合代码获取组合信息
		BasePojo pojo = riskMonitorPortService.getDataByCode(monitoringResult.getPortCode());
		cell = row.createCell(3);
		cell.setCellStyle(style);
		// A code with no port in the cache leaves the name cell styled but empty. A found entry is
		// cast to Port to read its name.
		if (pojo != null) {
			cell.setCellValue(((Port) pojo).getC_PORT_NAME());
		}
		
		cell = row.createCell(4);
		cell.setCellStyle(style);
		cell.setCellValue(monitoringResult.getBizCode());
		
		cell = row.createCell(5);
		cell.setCellStyle(style);
		cell.setCellValue(monitoringResult.getBizName());
		
		cell = row.createCell(6);
		cell.setCellStyle(style);
		// The operation result text goes in the last column, under the "监控结果" header.
		cell.setCellValue(monitoringResult.getOperResult());
	}
}
