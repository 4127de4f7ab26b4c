package com.brabelor.uco.monitor.external.futureData.dao;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * 结算单Excel读取工具: reads an .xls statement into text cells, sheet by sheet.
 */
public class ExcelUtil {

	/**
	 * Every sheet of the workbook by name, each a list of rows of cell texts (as displayed; an empty cell is "").
	 */
	public static Map<String, List<ArrayList<String>>> readExcel(String filePath) throws IOException {
		Map<String, List<ArrayList<String>>> sheets = new LinkedHashMap<String, List<ArrayList<String>>>();
		InputStream in = new FileInputStream(filePath);
		try {
			// HSSF reads only the .xls format.
			HSSFWorkbook workbook = new HSSFWorkbook(in);
			DataFormatter formatter = new DataFormatter();
			for (int s = 0; s < workbook.getNumberOfSheets(); s++) {
				Sheet sheet = workbook.getSheetAt(s);
				List<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
				// getLastRowNum is inclusive. A missing row becomes an empty list, so list indexes
				// match sheet row numbers.
				for (int r = 0; r <= sheet.getLastRowNum(); r++) {
					Row row = sheet.getRow(r);
					ArrayList<String> cells = new ArrayList<String>();
					if (row != null) {
						// getLastCellNum is one past the last cell and is -1 for a row without
						// cells, which gives no iterations.
						for (int c = 0; c < row.getLastCellNum(); c++) {
							Cell cell = row.getCell(c);
							// DataFormatter returns the displayed text, so dates and numbers keep
							// the sheet's format.
							cells.add(cell == null ? "" : formatter.formatCellValue(cell).trim());
						}
					}
					rows.add(cells);
				}
				sheets.put(sheet.getSheetName(), rows);
			}
			workbook.close();
		} finally {
			in.close();
		}
		return sheets;
	}

	/**
	 * The value of the label in column index of the row. A statement's label spans two merged cells, so its value is
	 * the cell two columns on; null when the row has no such cell (a column head such as 保证金占用 in the position
	 * table's last columns).
	 */
	public static Object getSpecialElement(List<String> row, int index) {
		// A label in column 3 has its value in column 5; the result is null when the row is
		// shorter.
		return index + 2 < row.size() ? row.get(index + 2) : null;
	}
}
