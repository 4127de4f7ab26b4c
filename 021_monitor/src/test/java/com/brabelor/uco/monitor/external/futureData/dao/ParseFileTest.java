/*
 * Builds a one-sheet .xls statement in memory, writes it to a temporary file and checks what
 * ParseFile.getDataListByExcel reads from it. It expects one position entity that joins the
 * position table's instrument, side, quantity and today's settlement price with the header rows'
 * client name, trade date, available funds and margin, and takes the client id from the call's
 * second argument.
 */
package com.brabelor.uco.monitor.external.futureData.dao;

import static org.junit.Assert.assertEquals;

import com.brabelor.uco.monitor.external.futureData.pojo.FileEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

/** The futures job's parse of a downloaded daily statement (客户交易结算日报) into positions. */
public class ParseFileTest {

	/**
	 * Every cell is written as a string cell, so numbers such as 1000.5 and 3500.2 reach the
	 * parser as text.
	 */
	private static void row(HSSFSheet sheet, int r, String... cells) {
		HSSFRow row = sheet.createRow(r);
		for (int c = 0; c < cells.length; c++) {
			row.createCell(c).setCellValue(cells[c]);
		}
	}

	@Test
	public void positionsAndFundsAreReadFromTheStatement() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("客户交易结算日报");
		row(sheet, 0, "客户名称", "", "张三", "交易日期", "", "2024-03-05");
		row(sheet, 1, "可用资金", "", "1000.5", "保证金占用", "", "200");
		row(sheet, 2, "持仓汇总");
		row(sheet, 3, "合约", "买持仓", "买均价", "卖持仓", "卖均价", "昨结算", "今结算", "持仓盯市盈亏", "保证金占用", "投/保");
		// The expected settlement price is this row's 今结算 cell, 3500.2, and not the 昨结算 cell,
		// 3450.
		row(sheet, 4, "IF2403", "2", "3400", "0", "", "3450", "3500.2", "", "", "投机");
		// The test expects one entity in all, so neither the zero sell side of IF2403 nor this 合计
		// total row yields one.
		row(sheet, 5, "合计", "2", "", "0", "", "", "", "", "", "");
		File file = File.createTempFile("statement", ".xls");
		FileOutputStream out = new FileOutputStream(file);
		wb.write(out);
		// The stream and the workbook are closed before parsing, so the file on disk is complete
		// when it is read.
		out.close();
		wb.close();

		List<FileEntity> list = ParseFile.getDataListByExcel(file.getPath(), "0001");
		file.delete();

		assertEquals(1, list.size());
		FileEntity e = list.get(0);
		assertEquals("IF2403", e.getInstrument());
		assertEquals("买持仓", e.getBs());
		assertEquals("2", e.getPosition());
		assertEquals(3500.2, e.getSettlementPrice(), 1e-9);
		assertEquals(1000.5, e.getFundAvail(), 1e-9);
		assertEquals(200.0, e.getMarginOccupied(), 1e-9);
		assertEquals("张三", e.getClientName());
		assertEquals("0001", e.getClientId());
		assertEquals("2024-03-05", new SimpleDateFormat("yyyy-MM-dd").format(e.getDate()));
	}
}
