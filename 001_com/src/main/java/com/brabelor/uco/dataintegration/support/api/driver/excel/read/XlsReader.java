/*
 * Loads an Excel file into an Apache POI workbook and feeds its rows, cell by cell, into an import
 * pipeline as typed field values. open picks a POI format from the file suffix and falls back to
 * the other format, a jxl re-save or an HTML conversion when parsing fails, then indexes the
 * sheets by name and by position. currFileObj selects a sheet and resets a shared cursor
 * (xlsSheet, rowIdx and the start flags). checkStartMark, nextRow, readDataRow and checkEndMark
 * then move through the rows using that cursor. open must run before setImpTable or currFileObj,
 * because both look sheets up in the map it builds.
 */
package com.brabelor.uco.dataintegration.support.api.driver.excel.read;

import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.util.validate.PreventInjectionUtility;
import com.brabelor.uco.dataintegration.support.api.ds.DataColumn;
import com.brabelor.uco.dataintegration.support.api.ds.DataRow;
import com.brabelor.uco.dataintegration.support.api.file.pojo.FileCfg;
import com.brabelor.uco.dataintegration.support.api.file.pojo.Path;
import com.brabelor.uco.dataintegration.support.api.imp.BaseFileReader;
import com.brabelor.uco.dataintegration.support.api.imp.ImpConvertPojo;
import com.brabelor.uco.dataintegration.support.api.imp.MarkEnum;
import com.brabelor.uco.dataintegration.support.api.imp.ReadMark;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.ImpField;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.ImpTable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import jxl.WorkbookSettings;
import jxl.write.WritableWorkbook;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class XlsReader extends BaseFileReader {
	
	/**
	 * Holds the parsed workbook. open, readXmlExcelToHtmlTable or setWorkbook assign it, and close
	 * only drops the reference.
	 */
	private Workbook workbook = null;
		
	public Workbook getWorkbook() {
		return workbook;
	}

	public void setWorkbook(Workbook workbook) {
		this.workbook = workbook;
	}

	/**
	 * Both collections are built by open and refreshSheets and stay null until then, so
	 * getSheetByName and currFileObj need open to have run first.
	 */
	private Map<String, Sheet> sheetMap = null;
	private List<Sheet> sheetList = null;
	
	/**
	 * This is the shared row cursor. rowIdx is a zero-based row of xlsSheet. isStartRow records
	 * that a start row was found. isStartMark makes nextRow step by one and makes readDataRow
	 * resolve merged cells.
	 */
	private Sheet xlsSheet = null;
	private long rowIdx = 0;
	private boolean isStartRow = false;
	private boolean isStartMark = false;
	/**
	 * Caches GETCELL and GETFIXSUBCELL results keyed by the full config string. It is created
	 * lazily and close does not clear it.
	 */
	private Map<String, Object> fixedCellMap = null;

	// <列头，列索引>
	private Map<String, Integer> colIndexMap = new HashMap<String, Integer>();

	public XlsReader(FileCfg fileCfg, Path path) {
		super(fileCfg, path);
	}

	public Sheet getSheetByName(String sheetName){
		return this.sheetMap.get(sheetName);
	}

	/**
	 * Any field whose source code starts with NAME is rewritten to INDEX form, using the 1-based
	 * column position from the header row. For example, NAME( Amount ) with "Amount" in the third
	 * header cell becomes INDEX(3).
	 */
	@Override
	public void setImpTable(ImpTable impTable){
		super.setImpTable(impTable);

		// The fields are scanned once first, so the header row is only read when at least one NAME
		// field exists.
		boolean hasFakeColumn = false;
		if(impTable.getFieldList() != null &&
		   impTable.getFieldList().getLst_Field() != null){
			for(ImpField field : impTable.getFieldList().getLst_Field()){
				if(field.getC_SF_CODE().startsWith("NAME")){
					hasFakeColumn = true;
					break;
				}
			}
		}
		if(hasFakeColumn){
			try {
				initColumnIndexMap(impTable.getStratMark().getColHeadStartRow(), impTable.getC_Src_Code());
				for(ImpField field : impTable.getFieldList().getLst_Field()){
					if(field.getC_SF_CODE().startsWith("NAME")){
						String sfCode = field.getC_SF_CODE();
						// Takes the text between the five-character prefix "NAME(" and the last
						// ")", then trims it.
						String colName = sfCode.substring("NAME(".length(), sfCode.lastIndexOf(")")).trim();
						if(!colIndexMap.containsKey(colName)){
							// A header missing from the row raises an error, which the catch below
							// wraps together with any other failure.
							throw new YssRuntimeException("列头:" + colName + "不存在, 请检查配置文件");
						}
						int index = colIndexMap.get(colName);
						field.setC_SF_CODE("INDEX(" + index + ")");
					}
				}
			} catch (Exception e) {
				throw new YssRuntimeException("初始化列头信息失败:" + e.getMessage(), e);
			}
		}
	}
	
	/**
	 * 初始化 列头和索引的关系Map
	 * @param startRow：初始行 
	 * @param name: sheet名称
	 */
    private void initColumnIndexMap(int startRow, String name) throws Exception {
    	// startRow is 1-based and values below 1 are clamped to the first row. An empty sheet name
    	// falls back to the first sheet. This method also sets xlsSheet as a side effect.
    	if (startRow < 1)
			startRow = 1;
		
		if (StringUtil.IsNullOrEmpty(name))
			name = this.workbook.getSheetAt(0).getSheetName();
		
		if (!this.sheetMap.containsKey(name))
			throw new Exception("Not Found " + name + " Sheet.");
		
		this.xlsSheet = this.sheetMap.get(name);
		
		// Clearing the map means a second call keeps only the headers of the latest sheet.
		colIndexMap.clear();
		
		Row row = this.xlsSheet.getRow(startRow - 1);
		if(row != null){
			for(int colIndex = 0; colIndex < row.getLastCellNum(); colIndex ++){
				Cell cell = row.getCell(colIndex);
				if(cell != null){
					// Header cells are converted to string type in place, which changes the loaded
					// workbook, so a numeric header such as 100 becomes the key "100".
					if(cell.getCellType() != Cell.CELL_TYPE_STRING){
						cell.setCellType(Cell.CELL_TYPE_STRING);
					}
					// Values are 1-based column numbers. A repeated header keeps the later column,
					// and a null text is stored under the key "".
					colIndexMap.put(cell.getStringCellValue() == null ? "" : cell.getStringCellValue().trim(), cell.getColumnIndex() + 1);
				}
			}
		}
    }
	
	/**
	 * Only drops references; open has already closed the file streams.
	 */
	@Override
	public void close() {
		this.workbook = null;
		this.sheetMap = null;
		this.sheetList = null;
		this.xlsSheet = null;
	}

	/**
	 * The path is sanitized first. The suffix is taken from the last dot, so a path without a dot
	 * fails inside substring.
	 */
	@Override
	public void open() throws Exception {
		FileInputStream fs = null;
		InputStream stream = null;
		String filePath = this.path.getFilePath();
		filePath = PreventInjectionUtility.pathManipulation(filePath);
		
		fs = new FileInputStream(filePath);
		stream = new BufferedInputStream(fs);
  
		try {
			// Each fallback below opens a new stream, because the failed parse has already
			// consumed the previous one.
			String suffix = filePath.substring(filePath.lastIndexOf("."));

			if (".xlsx".equalsIgnoreCase(suffix)) {
				try {
					workbook = new XSSFWorkbook(stream);
				} catch (Exception e) {
					//==xlsx后缀用XSSFWorkbook读取失败时, 重新打开文件改用HSSFWorkbook读
					filePath = PreventInjectionUtility.pathManipulation(filePath);
					
					fs = new FileInputStream(filePath);
					stream = new BufferedInputStream(fs);

					workbook = new HSSFWorkbook(stream);
				}
			} else {
				
				try {
					workbook = new HSSFWorkbook(stream);
				} catch (Exception e) {
														
					// These messages come from POI when it reads older BIFF files or files with
					// truncated records. Such files are re-saved through jxl and then read with
					// HSSF.
					if(((e.getMessage() != null) && ((e.getMessage().startsWith("Initialisation of record") && e.getMessage().endsWith("still to be read")) 
							|| e.getMessage().contains("Found EOFRecord before WindowTwoRecord was encountered")
							|| e.getMessage().contains("The supplied spreadsheet seems to be Excel 5.0/7.0 (BIFF5) format")))){
						//==先用jxl转存为临时xls文件, 再用HSSFWorkbook读
						jxl.Workbook jxlWorkbook = null;
						WritableWorkbook wwb = null;						
						
						filePath = PreventInjectionUtility.pathManipulation(filePath);
						
						File originFile = new File(filePath);
						// The temporary copy sits next to the source file and is named by the
						// current milliseconds. The finally block deletes it whether or not
						// reading succeeds.
						File tmpFile = new File(originFile.getParentFile().getAbsoluteFile() + File.separator +  System.currentTimeMillis() + ".xls");
						
						try{
							WorkbookSettings workbookSettings = new WorkbookSettings();
							// jxl decodes the text in the old file using the GBK encoding.
							workbookSettings.setEncoding("GBK");
							
							jxlWorkbook = jxl.Workbook.getWorkbook(originFile,workbookSettings);
							wwb = jxl.Workbook.createWorkbook(tmpFile, jxlWorkbook);
							wwb.write();
							wwb.close();							
							
							fs = new FileInputStream(tmpFile);
							stream = new BufferedInputStream(fs);
							workbook = new HSSFWorkbook(stream);
						}catch(Exception ex){
							throw new Exception("用jxl处理后读取报错：" + ex.getMessage(), ex);
						}finally{
							if(jxlWorkbook != null){
								jxlWorkbook.close();
							}							
							if(wwb != null){
								try{
									wwb.close();
								}catch(Exception ex1){									
								}
							}
							tmpFile.delete();
						}						
					}else if ((e.getMessage()!=null) && (e.getMessage().startsWith("Invalid header signature") && e.getMessage().endsWith("Your file appears not to be a valid OLE2 document"))) {
						//==非OLE2文件按HTML表格内容处理
						readXmlExcelToHtmlTable(filePath);
					} else {						
						//==如果是xls后缀, 但实际是xlsx的格式, 直接使用HSSFWorkbook会报错
						//==此时重新打开文件, 改用XSSFWorkbook读
						
						filePath = PreventInjectionUtility.pathManipulation(filePath);
						
						fs = new FileInputStream(filePath);
						stream = new BufferedInputStream(fs);
						
						workbook = new XSSFWorkbook(stream);
					}					
				}
			}
				
			// The workbook stays null when the HTML conversion fails, and then the sheet map and
			// list are not built.
			if (workbook != null) {
				int sheetCount = workbook.getNumberOfSheets();
				
				sheetMap = new HashMap<String, Sheet>();
				sheetList = new ArrayList<Sheet>();
				
				for (int i=0; i<sheetCount; i++) {
					Sheet xlsSheet = workbook.getSheetAt(i);		
					this.sheetMap.put(xlsSheet.getSheetName(), xlsSheet);
					this.sheetList.add(xlsSheet);
				}
			}
		} catch (Exception e) {
			throw e;			
		}finally{
			if (fs != null) {
				fs.close();
			}
			if (stream != null) {
				stream.close();
			}			
		}
	}
	
	/**
	 * Writes the current workbook to the sanitized path, so open or setWorkbook must have supplied
	 * one.
	 */
	public void save(String fileName) throws Exception {		
		
		fileName = PreventInjectionUtility.pathManipulation(fileName);
		
		FileOutputStream fs = new FileOutputStream(fileName);
		OutputStream stream = new BufferedOutputStream(fs);
  
		try {
			workbook.write(stream);
		}  catch (Exception e) {
			throw e;
		}finally{
			if (stream != null) {
				stream.close();
			}
			if (fs != null) {
				fs.close();
			}				
		}
	}
	
	/**
	 * Fills newRow from the row at rowIdx, one field per column. It returns false when the row is
	 * absent, when checkColumn rejects a value, or when every value is empty.
	 */
	@Override
	public boolean readDataRow(List<DataColumn> lstColumns, DataRow newRow) throws Exception {
		//至少有一个非空单元格才算非空行
		int cellValueCount = 0;
		
		try {
			Row xlsRow = this.xlsSheet.getRow((int)rowIdx);
			
			if (xlsRow == null)
				return false;             
			
			int cellCount = xlsRow.getLastCellNum();
			for (DataColumn column : lstColumns) {
				Object objValue = null;
				boolean isFixColumn = false;
				if(null != column.getDataColName() && column.getDataColName().startsWith("FIX")){
					isFixColumn = true;
				}
			   
				// startIndex is 1-based. A column beyond the row's last cell is skipped and adds
				// no field, unless it is a FIX column.
				int colIdx = column.getStartIndex() - 1;	
				if (cellCount <= colIdx && !isFixColumn)				
					continue;

				// A FIX column does not read a cell and takes the column's default value instead.
				if(isFixColumn){
					objValue = column.getDefValue();
				}else{
					Cell xlsCell = xlsRow.getCell(colIdx);
					
					if (xlsCell != null) {						
												
						// In start-mark mode, a cell inside a merged region is replaced by that
						// region's top-left cell, which holds the shared value.
						if (isStartMark)					
							xlsCell = getMergedCell(this.xlsSheet, xlsCell);
						
						if (xlsCell.getCellType() == Cell.CELL_TYPE_NUMERIC 
								|| xlsCell.getCellType() == Cell.CELL_TYPE_FORMULA) {
							
							String cellFormatStr = xlsCell.getCellStyle().getDataFormatString();
							
							// For General or text formats, String columns are re-read as text, so
							// the number 123 yields "123" rather than 123.0. Date columns format
							// the number with "#" and parse it as yyyyMMdd.
							if ("General".equalsIgnoreCase(cellFormatStr) || "@".equalsIgnoreCase(cellFormatStr)) {
								//==有些excel数值被定义为文本属性, 需要把带前导0的编码结构完整的反映出来
								if (column.getDataType() == Date.class) {
									//==yyyyMMdd格式
									try {
										objValue = xlsCell.getNumericCellValue();
										objValue = YssFun.toDate(YssFun.formatNumber((double)objValue, "#"), "yyyyMMdd");
									} catch (Exception e) {
										//==未定义格式时按yyyyMMdd处理, 否则按界面上定义的格式处理
										if(StringUtil.IsNullOrEmpty(column.getDataFormat())){			
											objValue = YssFun.toDate(YssFun.formatNumber((double)objValue, "#"), "yyyyMMdd");
										}else{
											objValue = YssFun.toDate(xlsCell.getStringCellValue(), column.getDataFormat());
										}
									}
								}else if(column.getDataType() == String.class){
									xlsCell.setCellType(Cell.CELL_TYPE_STRING);
									objValue = xlsCell.getStringCellValue();
								}else{
									objValue = xlsCell.getNumericCellValue();
								}
								
							} else if (!"".equalsIgnoreCase(cellFormatStr) && cellFormatStr != null) {
								//==有数字格式的处理逻辑		
								if(cellFormatStr.indexOf("0") > -1 || cellFormatStr.indexOf("0.") > -1 
										|| cellFormatStr.indexOf("#0") > -1 			
										|| cellFormatStr.indexOf("#.") > -1 || cellFormatStr.indexOf("#") > -1){
									
									
									try {
										objValue = xlsCell.getNumericCellValue();
										if(column.getDataType() == Date.class){
											String tmp = objValue + "";
											// For Date columns, the number is turned into text
											// without its ".0" tail, so 12345.0 becomes "12345"
											// for later conversion.
											if(tmp.endsWith(".0")){
												objValue = tmp.substring(0, tmp.length()-2);
											}												
										}else if(column.getDataType() == String.class && cellFormatStr.equals("000000")){
											// A String column with the format "000000" gets
											// zero-padded, so 123 becomes "000123".
											DecimalFormat df = new DecimalFormat("000000");
											objValue =df.format(objValue);
										}
									} catch (Exception e) {
										//无法取数值时按文本读取
										objValue = xlsCell.getStringCellValue();
									}
								}else{
									//非数字格式按日期读取
									objValue = xlsCell.getDateCellValue();
								}								
							} else {
								// An empty format string returns a date for Date columns and a
								// double for all other columns.
								if (column.getDataType() == Date.class) {
									objValue = xlsCell.getDateCellValue();
								} else {		
									objValue = xlsCell.getNumericCellValue();
								}
							}
							
						} else if (xlsCell.getCellType() == Cell.CELL_TYPE_BOOLEAN) {
							objValue = xlsCell.getBooleanCellValue();
						} else {
							objValue = xlsCell.getStringCellValue();
						}
					}
				}
				
				// A value holding GETFIXSUBCELL( skips type conversion, so the raw config text
				// survives until it is resolved below.
				if(objValue==null || !objValue.toString().contains("GETFIXSUBCELL(")){
					objValue = cvtColumnValue(column, objValue);
				}
				
				checkSpecialColumn(column, objValue);							

				if(isFixColumn){
					//fix列可能设置了GETCELL()
					if(objValue!= null && objValue.toString().contains("GETCELL(")){
						objValue = getFixedCellValue(column.getDefValue());
					}
					if(objValue!= null && objValue.toString().contains("GETFIXSUBCELL(")){
						objValue = getFixedSubCellValue(column.getDefValue(), column.getDataType());
					}
				}					

				// The current zero-based row index is passed on so that keywords can depend on the
				// row position.
				objValue = getKeyWordValue(column, objValue, rowIdx);

				// A failed condition stops the row at once, and the fields already added remain in
				// newRow.
				if(!checkColumn(column, objValue))
					return false;// 如果条件不满足数据列直接返回false
				newRow.addField(column.getColumnName(), objValue);
                // Only non-empty values count, so a row whose configured cells are all blank
                // returns false.
                if(!StringUtil.IsNullOrEmptyT(objValue == null ? null : String.valueOf(objValue))){
                	cellValueCount++;
                }
			}
		} catch (Exception e) {			
			// Reports the 1-based row number together with the sheet code, to match what users see
			// in Excel.
			String msg = "sheet:" + this.impTable.getC_Src_Code()
				+ ", row:" + (this.rowIdx + 1)
				+ "读取异常：" + e.getMessage();			
			throw new Exception(msg, e);
		}
		return cellValueCount > 0;
	}

	/**
	 * In start-mark mode the argument is ignored and the cursor moves one row forward. Otherwise
	 * the cursor jumps to rowIndex.
	 */
	@Override
	public boolean nextRow(long rowIndex) throws Exception {
		if ( isStartMark)
			rowIdx += 1;
		else
			rowIdx = rowIndex;
		
		// 结束行
		if (this.xlsSheet.getLastRowNum() < rowIndex)
			return false;
		return true;
	}

	
	/**
	 * Selects the sheet by name, or the first sheet when the name is empty. It resets the cursor
	 * to row 0 and clears both start flags, so start detection runs again for the new sheet.
	 */
	@Override
	public void currFileObj(String name, ImpConvertPojo convrtMode)	throws Exception {
		if (StringUtil.IsNullOrEmpty(name)) 
			name = this.workbook.getSheetAt(0).getSheetName();
		
		if (!this.sheetMap.containsKey(name))
			throw new Exception("Not Found " + name + " Sheet.");
		
		this.xlsSheet = this.sheetMap.get(name);
		this.isStartRow = false;
		this.isStartMark = false;
		this.rowIdx = 0;
	}
	
	/**
	 * 从sheet中获取所有的rows
	 * @param sheetName 工作表名称
	 * @return 若名称未找到相应工作表, 则返回一个空的list
	 */
	public List<Row> getAllRowsFromSheet(String sheetName){
		// Rows missing between the first and last row numbers are skipped, so list positions need
		// not match row numbers.
		List<Row> rows = new ArrayList<Row>();
		int rowFirst = 0;
		int rowLast = 0;
		Sheet sheet = this.sheetMap.get(sheetName);
		if(sheet == null){
			return rows;
		}
		rowFirst = sheet.getFirstRowNum();
		rowLast = sheet.getLastRowNum();
		Row curRow = null;
		for(int crIdx = rowFirst; crIdx <= rowLast; crIdx ++){
			curRow = sheet.getRow(crIdx);
			if(curRow != null){
				rows.add(curRow);
			}
		}
		return rows;
	}
	
	/**
	 * 获取行中所有内容非空的批注
	 */
	public List<Comment> getAllCommentFrom(Row row){
		List<Comment> comments = new ArrayList<Comment>();
		
		int rowNum = row.getRowNum();
		int colFirst = row.getFirstCellNum();
		int colLast = row.getLastCellNum();
		
		Comment comment = null;
		// The loop runs through getLastCellNum inclusive, one past the last cell. Comments whose
		// text is blank after trimming are left out.
		for(int curCol = colFirst; curCol <= colLast; curCol ++){
			comment = row.getSheet().getCellComment(rowNum, curCol);
			if(comment != null && comment.getString().getString().trim().length() != 0){
				comments.add(comment);
			}
		}
		return comments;
	}
	
	/**
	 * 获取行中的所有的单元格
	 */
	public List<Cell> getAllCellFrom(Row row) {
		List<Cell> cells = new ArrayList<Cell>();
		int  colFirst = row.getFirstCellNum();
		int  colLast = row.getLastCellNum();
		// Missing cells are skipped, so a list position is not a column index.
		for(int  curCol = colFirst; curCol <=  colLast; curCol ++){
			Cell cell = row.getCell(curCol);
			if (cell!=null) {
				cells.add(cell);
			}
		}
		return  cells;
	}
	
	public Map<String, Sheet> getSheetMap() {
		return sheetMap;
	}
	/*
	 * 开始标识判断: 按标识的正则在第一列中查找开始行, 并同步当前行位置
	 */
	@Override
	public boolean checkStartMark(ReadMark startMark) throws Exception {
		// Only a mark-type start mark with a value starts a search. Any other case counts as
		// started immediately.
		if (startMark.getMarkType() == MarkEnum.Mark && !StringUtil.IsNullOrEmptyT(startMark.getMarkValue())) {
			isStartMark = true;
			if (isStartRow == false) {
				// Each * becomes "(.)*" and String.matches needs the whole text to match. For
				// example, "Total*" matches "Total assets".
				String regex = startMark.getMarkValue().replaceAll("\\*", "\\(\\.\\)\\*");
				// The search starts at the current cursor and stops before the last row index.
				// Only string-typed cells in the first column are tested.
				for (long i = rowIdx; i < this.xlsSheet.getLastRowNum(); i ++) {
					Row xlsRow = this.xlsSheet.getRow((int)i);
					
					if (xlsRow == null)
						continue;
					
					if (xlsRow.getCell(0) != null && xlsRow.getCell(0).getCellType() == Cell.CELL_TYPE_STRING) {
						String cellText = xlsRow.getCell(0).getStringCellValue();
						
						if (cellText.matches(regex)) {
							isStartRow = true;
							// After a match the cursor sits on the start row, and isStartRow stays
							// true, so later calls skip the scan.
							rowIdx = i;
							break;
						}
					}
				}
			}
		} else
			isStartRow = true;
		
		return isStartRow;
	}
	
	/**
	 * Tests the first-column text of the current row. An empty end mark or a non-string cell never
	 * ends reading.
	 */
	@Override
	public boolean checkEndMark(String endMark) throws Exception {
		if (!StringUtil.IsNullOrEmpty(endMark)) {
			Row xlsRow = this.xlsSheet.getRow((int)rowIdx);
			if (xlsRow != null) {
				if (xlsRow.getCell(0) != null && xlsRow.getCell(0).getCellType() == Cell.CELL_TYPE_STRING) {
					String cellText = xlsRow.getCell(0).getStringCellValue();

					// A trailing * makes this a prefix test, with every * stripped, so "Total*"
					// ends at "Total amount". Without it, the test is case-insensitive equality.
					if (endMark.endsWith("*")) {
						return (cellText != null && cellText.startsWith(endMark.replace("*", "")));
					} else {
						return endMark.equalsIgnoreCase(cellText);
					}
				}
			}
		}

		return false;
	}	
	
	/**
	 * Scans all merged regions in turn and returns the top-left cell of the first region that
	 * contains the cell. A cell outside every region is returned unchanged.
	 */
	private Cell getMergedCell(Sheet sheet, Cell cell) {
		int row = cell.getRowIndex();
		int column = cell.getColumnIndex();

		int sheetMergeCount = sheet.getNumMergedRegions();

		for (int i = 0; i < sheetMergeCount; i++) {		
			CellRangeAddress range = sheet.getMergedRegion(i);

			int firstColumn = range.getFirstColumn();
			int lastColumn = range.getLastColumn();

			int firstRow = range.getFirstRow();
			int lastRow = range.getLastRow();

			if (row >= firstRow && row <= lastRow) {
				if (column >= firstColumn && column <= lastColumn) {
					return sheet.getRow(firstRow).getCell(firstColumn);
				}
			}
		}

		return cell;
	}
	
	private Object getFixedCellValue(String fieldConfig){
		if(fixedCellMap == null){
			fixedCellMap = new HashMap<String, Object>();
		}
		if(fixedCellMap.containsKey(fieldConfig)){
			return fixedCellMap.get(fieldConfig);
		}
		
		// The config has the form GETCELL(sheet,regex,rowOffset,column). Quotes and every ")" are
		// removed before splitting on commas, so the regex cannot use commas or closing
		// parentheses.
		String[] params = fieldConfig.replaceAll("\"", "").replace("GETCELL(", "").replace(")", "").split(",");
		String sheetName = params[0];
		
		if(StringUtil.IsNullOrEmptyT(sheetName)){
			sheetName = this.workbook.getSheetAt(0).getSheetName();
		}
		Sheet sheet = sheetMap.get(sheetName);
		
		String regex = params[1];
		// rowOffset counts from the matching row, with 0 meaning that row itself. The column is
		// 1-based. For example, GETCELL("","Fund.*",2,3) reads the third cell two rows below the
		// first match.
		int rowIndex = Integer.valueOf(params[2]);
		int colIndex = Integer.valueOf(params[3]) - 1;
		Row xlsRow = null;
		
		int row = 0;
		for(; row <= sheet.getLastRowNum(); row ++){
			xlsRow = sheet.getRow(row);
			if(xlsRow == null){
				continue;
			}
			// Only the first row whose first-column text matches is used. The loop breaks whether
			// or not a value is found.
			if(xlsRow.getCell(0) != null && xlsRow.getCell(0).getCellType() == Cell.CELL_TYPE_STRING
					&& xlsRow.getCell(0).getStringCellValue().matches(regex)){
				// The target row must lie before the last row index. Only successful reads are
				// cached, so a miss returns "" and is searched again on the next row.
				if(row + rowIndex < sheet.getLastRowNum()){
					Row targetRow = sheet.getRow(row + rowIndex);
					
					if(colIndex <= targetRow.getLastCellNum()){
						String value = targetRow.getCell(colIndex).getStringCellValue();
						fixedCellMap.put(fieldConfig, value);
						return value;
					}
				}
				break;
			}
		}		
		return "";
	}
	
	private Object getFixedSubCellValue(String fieldConfig, Class dataType) throws Exception{
		if(fixedCellMap == null){
			fixedCellMap = new HashMap<String, Object>();
		}
		if(fixedCellMap.containsKey(fieldConfig)){
			return fixedCellMap.get(fieldConfig);
		}
		
		// The parameters are sheet, row, column, start delimiter, end delimiter and date format.
		// Row and column are 1-based.
		String[] params = fieldConfig.replaceAll("\"", "").replace("GETFIXSUBCELL(", "").replace(")", "").split(",");
		String sheetName = params[0];
		
		if(StringUtil.IsNullOrEmptyT(sheetName)){
			sheetName = this.workbook.getSheetAt(0).getSheetName();
		}
		Sheet sheet = sheetMap.get(sheetName);
		int rowIndex = Integer.valueOf(params[1]) - 1;
		int colIndex = Integer.valueOf(params[2]) - 1;
		String startStr = params[3];
		String endStr = params[4];
		String formatStr = params[5];
		
		Row targetRow = sheet.getRow(rowIndex);
		Object objValue = null;
		String value = targetRow.getCell(colIndex).getStringCellValue();
		objValue = value;		
		if(!StringUtil.IsNullOrEmpty(value)){
			int indexStart = 0;
			int indexEnd = value.length();
			// The start index skips one character past the start delimiter, so it expects
			// single-character delimiters. For example, "Code[ABC]" with [ and ] yields "ABC".
			if (value.contains(startStr))
				indexStart = value.indexOf(startStr) + 1;
			if (value.contains(endStr))
				indexEnd = value.indexOf(endStr, indexStart);

			value = value.substring(indexStart, indexEnd);
			
			// The extracted part replaces the result only for Date columns with a format. Other
			// types return the full cell text.
			if(dataType == Date.class && !StringUtil.IsNullOrEmpty(formatStr)){
				objValue = YssFun.toDate(value, formatStr);
			}
			
		}
		// Every result is cached, including null or empty text, so the cell is read once per
		// reader.
		fixedCellMap.put(fieldConfig, objValue);
		
		return objValue;
	}
	
	/**
	 * Reads the file as UTF-8 and joins its lines without separators. HTMLTOExcel turns that text
	 * into a timestamp-named .xls at the classpath root, which is loaded with HSSF and then
	 * deleted.
	 */
	private void readXmlExcelToHtmlTable(String filePath) {
		FileInputStream fs = null;
		InputStream stream = null;
		File tmpFile = null;
		
        try {
        	filePath = PreventInjectionUtility.pathManipulation(filePath);
        	
			fs = new FileInputStream(filePath);
			stream = new BufferedInputStream(fs);
			StringBuilder html = new StringBuilder();
			Scanner s = new Scanner(stream, "utf-8");
			while (s.hasNext()) {
				html.append(s.nextLine());
			}
			s.close();
			String timeStamp = System.currentTimeMillis() + "";
			HTMLTOExcel toolInstance = new HTMLTOExcel();
			toolInstance.toExcel(html.toString(), timeStamp);
			FileInputStream fsXLS = new FileInputStream(HTMLTOExcel.class.getResource("/").getPath() + timeStamp + ".xls");
			InputStream streamXLS = new BufferedInputStream(fsXLS);
			workbook = new HSSFWorkbook(streamXLS);
			tmpFile = new File (HTMLTOExcel.class.getResource("/").getPath()  + timeStamp + ".xls");// 临时文件, 读取后删除
		} catch (Exception ex) {
			try {
				throw new Exception("用jxl处理后读取报错：" + ex.getMessage(), ex);
			} catch (Exception e) {
			}
		} finally {
			try {
				fs.close();
				stream.close();
			} catch (IOException e) {
			}
			if(tmpFile.exists()){
               tmpFile.delete();
            }
		}
    }

	//=== 刷新workbook中的sheets, 方便指令重读
	public void refreshSheets(){
		if(this.workbook != null){
			if(sheetMap != null){
				sheetMap.clear();
			}else{
				sheetMap = new HashMap<String, Sheet>();
			}
			if(sheetList != null){
				sheetList.clear();
			}else{
				sheetList = new ArrayList<Sheet>();
			}
			int sheetCount = this.workbook.getNumberOfSheets();
			for(int i = 0; i < sheetCount; i++){
				Sheet xlsSheet = null;
				// For a streaming workbook, sheets are taken from its underlying XSSFWorkbook.
				if(this.workbook instanceof SXSSFWorkbook){
					SXSSFWorkbook wk = (SXSSFWorkbook)this.workbook;
					xlsSheet = wk.getXSSFWorkbook().getSheetAt(i);
				}else{
					xlsSheet = this.workbook.getSheetAt(i);
				}
				
				this.sheetMap.put(xlsSheet.getSheetName(), xlsSheet);
		    	this.sheetList.add(xlsSheet);		
			}
		}
	}
}
