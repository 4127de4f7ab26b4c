/*
 * Parses the HTML string with Jsoup and builds an HSSF workbook in memory. It then writes the
 * workbook to the output file. The File overload does all the work, while the String overload only
 * builds the path. writeTable lays out one top-level table per sheet, and span turns a colspan or
 * rowspan attribute into a count. Positions that an earlier rowspan has already taken are seen as
 * cells that already exist in later rows.
 */
package com.brabelor.uco.dataintegration.support.api.driver.excel.read;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * 将HTML表格（网页另存为的.xls文件）转换为Excel文件。
 * Each table of the page becomes a sheet, each tr a row and each td/th a text cell; colspan and
 * rowspan become merged regions. The result is written as &lt;class path root&gt;/&lt;name&gt;.xls,
 * where XlsReader opens it.
 */
public class HTMLTOExcel {

	public void toExcel(String html, String name) throws Exception {
		// The name is appended as given to the path of the class path root, so a name that already
		// ends in ".xls" gives a file ending in ".xls.xls".
		String outPath = HTMLTOExcel.class.getResource("/").getPath() + name + ".xls";
		toExcel(html, new File(outPath));
	}

	public void toExcel(String html, File outFile) throws Exception {
		Document doc = Jsoup.parse(html);
		HSSFWorkbook workbook = new HSSFWorkbook();
		try {
			int tableNo = 0;
			for (Element table : doc.select("table")) {
				// Nested tables are written with their parent.
				if (table.parents().is("table")) {
					continue;
				}
				// tableNo counts only top-level tables, so sheet names run Sheet1, Sheet2 and so
				// on with no gaps.
				tableNo++;
				writeTable(workbook.createSheet("Sheet" + tableNo), table);
			}
			// A page with no table still gets one empty sheet, so the written workbook always has
			// at least one.
			if (tableNo == 0) {
				workbook.createSheet("Sheet1");
			}
			// The stream is closed in the inner finally and the workbook in the outer one, so both
			// are released even when writing fails.
			OutputStream os = new FileOutputStream(outFile);
			try {
				workbook.write(os);
			} finally {
				os.close();
			}
		} finally {
			workbook.close();
		}
	}

	private void writeTable(Sheet sheet, Element table) {
		int rowIdx = 0;
		// select("tr") also returns the rows of nested tables; the check below drops those.
		for (Element tr : table.select("tr")) {
			if (tr.parents().first() != null && !belongsTo(tr, table)) {
				continue;
			}
			// The row can already exist when a rowspan from an earlier tr created it with
			// placeholder cells.
			Row row = sheet.getRow(rowIdx);
			if (row == null) {
				row = sheet.createRow(rowIdx);
			}
			int colIdx = 0;
			// Only direct td and th children become cells; any other child element is skipped.
			for (Element td : tr.children()) {
				if (!"td".equals(td.tagName()) && !"th".equals(td.tagName())) {
					continue;
				}
				// Skip places already taken by a rowspan from the rows above.
				while (row.getCell(colIdx) != null) {
					colIdx++;
				}
				// For example, a td with colspan="2" rowspan="3" at row 1, column 0 creates
				// placeholders in rows 1 to 3, columns 0 to 1. It merges the region (1,3,0,1) and
				// moves colIdx to 2, and rows 2 and 3 then skip columns 0 and 1.
				int colspan = span(td.attr("colspan"));
				int rowspan = span(td.attr("rowspan"));
				Cell cell = row.createCell(colIdx);
				cell.setCellValue(td.text());
				if (colspan > 1 || rowspan > 1) {
					// Placeholder cells fill the whole span so that the while loop in later rows
					// treats these positions as taken.
					for (int r = rowIdx; r < rowIdx + rowspan; r++) {
						Row spanRow = sheet.getRow(r) == null ? sheet.createRow(r) : sheet.getRow(r);
						for (int c = colIdx; c < colIdx + colspan; c++) {
							if (spanRow.getCell(c) == null) {
								spanRow.createCell(c);
							}
						}
					}
					sheet.addMergedRegion(new CellRangeAddress(rowIdx, rowIdx + rowspan - 1, colIdx, colIdx + colspan - 1));
				}
				colIdx += colspan;
			}
			rowIdx++;
		}
	}

	/**
	 * Walks the ancestors from the nearest outward, and the first table met decides the result; a
	 * tr with no table ancestor gives false.
	 */
	private boolean belongsTo(Element tr, Element table) {
		for (Element parent : tr.parents()) {
			if ("table".equals(parent.tagName())) {
				return parent == table;
			}
		}
		return false;
	}

	/**
	 * An empty or missing attribute, text that is not a number, zero and negative values all give
	 * 1, while " 3 " gives 3.
	 */
	private int span(String value) {
		try {
			int n = Integer.parseInt(value.trim());
			return n > 0 ? n : 1;
		} catch (Exception e) {
			return 1;
		}
	}
}
