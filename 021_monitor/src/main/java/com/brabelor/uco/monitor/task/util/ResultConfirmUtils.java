/*
 * Writes a list of monitor logs to a one-sheet .xls file under the "EmailAttach" store path and
 * returns the file's path relative to that store. createExcel prepares the monitor folder and the
 * dated name, and resolves the port-cache service. It then calls createHeader, which must come
 * first because it creates the sheet. Next it calls createRows, which styles rows and calls
 * createCells once per log. The static port service is set on first use and shared by later calls.
 */
package com.brabelor.uco.monitor.task.util;

import com.brabelor.ams.product.information.support.modules.ab.port.cache.service.IPortCacheDataService;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.Port;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorLog;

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
 * <p>Description: 管控平台【未确认监控记录】Excel模版生成工具类</p>
 * <p>ResultConfirmUtils.java</p>
 */
public class ResultConfirmUtils {
	
	/**
	 * Set in createExcel and read in createCells to look up port names, so createCells needs
	 * createExcel to have run at least once.
	 */
	private static IPortCacheDataService resultConfirmPortService = null;

	/**
	 * <p>创建工作薄并设置各个sheet表</p>
	 * @param logList 管控平台未确认结果记录列表
	 */
	public static String createExcel(List<MonitorLog> logList){
		// 定义excel文件名称
		String fileName = null;

		// path is joined to "monitor" with no separator added, so the folder lands inside the
		// store directory only if path ends with a separator.
		String path =new FileStorePathUtil("EmailAttach").getFilePath();
		// 文件夹不存在，创建文件夹
		if (!new File(path+"monitor").exists()) {
			new File(path+"monitor").mkdirs();
		}
        // The name carries only the day (yyyyMMdd), so two runs on the same day get the same name,
        // and the later run replaces the earlier file.
        fileName = "monitor/管控平台未确认监控记录_" + YssFun.formatDate(new Date(), "yyyyMMdd") + ".xls";
		// 创建文件对象
		File file = new File(path + fileName);

		if(resultConfirmPortService == null){
			resultConfirmPortService = (IPortCacheDataService)YssServiceFactory.getInstance().createService(IPortCacheDataService.class);
		}

		/** 表对象 */
		HSSFWorkbook workbook = null;
		
		try {
			// Both branches start a new empty workbook. An existing file of the same name is
			// deleted first, so nothing from an older file is kept.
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
			createRows(workbook, logList);
			// 写入文档
			OutputStream out = new FileOutputStream(file);
			workbook.write(out);
            out.close();
		}catch (Exception e) {
            // The exception is printed and its message logged at info level. The file name is
            // still returned even when writing failed.
            e.printStackTrace();
            Logger.getLogger(ResultConfirmUtils.class.getName()).info(e.getMessage());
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
        String[] head={"序号","业务日期","组合代码","组合名称","指标代码","指标名称","监控结果","最后执行时间","执行人"};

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
		font.setFontHeightInPoints((short) 12);

		// 设置字体加粗
		font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);

		// 设置使用此字体的样式
		style.setFont(font);

		// 建立一个表格
        HSSFSheet sheet = workbook.createSheet("管控平台未确认监控记录");

		// 创建表格行对象
        HSSFRow row = sheet.createRow(0);

        // Widths are in characters. POI's setColumnWidth takes units of 1/256 of a character, so
        // 50 becomes 12800 below. There must be one entry per header.
        short colWidth[] = new short[]{8, 15, 15, 50, 30, 30, 55, 25, 15};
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
	 * @param logList
	 */
	public static void createRows(HSSFWorkbook workbook, List<MonitorLog> logList){
		// Sheet 0 is the one createHeader made, and row 0 holds the header. i starts at 1 and is
		// used both as the row index and as the sequence number.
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
		
		// An empty list produces a header-only sheet. Each log gets the next row: the first log
		// goes to row 1 with sequence 1.
		for (MonitorLog log : logList) {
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
	 * @param log
	 * @param i 序号
	 */
	public static void createCells(HSSFCellStyle style, HSSFRow row, MonitorLog log, int i){
		// 创建单元格对象
		HSSFCell cell = row.createCell(0);
		// One style and font are made per workbook and shared by every data row.
		cell.setCellStyle(style);
		cell.setCellValue(i);
		
		cell = row.createCell(1);
		cell.setCellStyle(style);
		// The business date is formatted with YssFun's default date format.
		cell.setCellValue(YssFun.formatDate(log.getD_MONITOR()));
		
		cell = row.createCell(2);
		cell.setCellStyle(style);
		cell.setCellValue(log.getC_PORT_CODE());
		
		// 根据组合代码获取组合信息
		BasePojo pojo = resultConfirmPortService.getDataByCode(log.getC_PORT_CODE());
		cell = row.createCell(3);
		cell.setCellStyle(style);
		// When the port cache finds no port for the code, the name cell keeps its style but gets
		// no value. A non-null result is cast to Port.
		if (pojo != null) {
			cell.setCellValue(((Port) pojo).getC_PORT_NAME());
		}
		
		cell = row.createCell(4);
		cell.setCellStyle(style);
		cell.setCellValue(log.getC_INDEX_CODE());
		
		cell = row.createCell(5);
		cell.setCellStyle(style);
		cell.setCellValue(log.getC_INDEX_NAME());
		
		cell = row.createCell(6);
		cell.setCellStyle(style);
		cell.setCellValue(log.getC_EXE_RESULT());
		
		cell = row.createCell(7);
		cell.setCellStyle(style);
		// The last-modified time and the modifier are written as they are on the log.
		cell.setCellValue(log.getModifyDate());
		
		cell = row.createCell(8);
		cell.setCellStyle(style);
		cell.setCellValue(log.getModifier());
	}
}
