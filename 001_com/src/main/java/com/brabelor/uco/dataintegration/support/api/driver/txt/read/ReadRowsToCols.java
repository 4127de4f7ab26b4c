package com.brabelor.uco.dataintegration.support.api.driver.txt.read;

import com.brabelor.uco.dataintegration.support.api.ds.DataColumn;
import com.brabelor.uco.dataintegration.support.api.ds.DataRow;
import com.brabelor.uco.dataintegration.support.api.file.pojo.FileCfg;
import com.brabelor.uco.dataintegration.support.api.file.pojo.Path;
import com.brabelor.uco.dataintegration.support.api.imp.BaseFileReader;
import com.brabelor.uco.dataintegration.support.api.imp.ImpConvertPojo;
import com.brabelor.uco.dataintegration.support.api.imp.ReadMark;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 行转列读取：文件中每一行是一个关键字及其取值，转换后每个取值位置成为一条数据。
 * For example the lines "CODE|F001|F002" and "NAME|Fund A|Fund B" give two records
 * (CODE=F001, NAME=Fund A) and (CODE=F002, NAME=Fund B). TxtReader feeds the lines of the block
 * through putRowLine; columns take the value of the key equal to their data column name
 * (case ignored). A key that appears again adds further values.
 */
public class ReadRowsToCols extends BaseFileReader {

	/** 关键字 -> 各条数据的取值 */
	protected Map<String, List<String>> keyValues = new LinkedHashMap<String, List<String>>();
	protected ImpConvertPojo impConvertPojo = null;
	/** 转换后的数据条数 */
	protected int valueCount = 0;
	/** 当前数据条的位置，nextRow前为-1 */
	protected int currIdx = -1;
	private HashMap<String, String> rowDataKeyMap = null;

	public ReadRowsToCols(FileCfg fileCfg, Path path) {
		super(fileCfg, path);
	}

	public void setImpConvertPojo(ImpConvertPojo impConvertPojo) {
		this.impConvertPojo = impConvertPojo;
	}

	/**
	 * Takes one line of the block: the first part (split by splitChar) is the key, the rest its
	 * values. Blank lines are ignored.
	 */
	public void putRowLine(long rowIndex, String rowLine, String splitChar) {
		if (rowLine == null || rowLine.trim().length() == 0) {
			return;
		}
		// split takes a regular expression, so a literal "|" must be given as "\\|". The limit -1
		// keeps trailing empties: "CODE|F001|" gives "F001" and "". A null splitChar makes the
		// whole line the key.
		String[] parts = splitChar == null ? new String[] { rowLine } : rowLine.split(splitChar, -1);
		List<String> values = new ArrayList<String>();
		for (int i = 1; i < parts.length; i++) {
			values.add(parts[i].trim());
		}
		putValues(parts[0], values);
	}

	protected void putValues(String key, List<String> values) {
		// Keys are trimmed and upper-cased; convert upper-cases the column name the same way, so
		// case never matters.
		String sKey = key.trim().toUpperCase();
		List<String> lst = keyValues.get(sKey);
		if (lst == null) {
			lst = new ArrayList<String>();
			keyValues.put(sKey, lst);
		}
		lst.addAll(values);
		// valueCount is the longest list. Shorter keys give null for the records they lack.
		if (lst.size() > valueCount) {
			valueCount = lst.size();
		}
	}

	/**
	 * Fills newRow with the current record. Returns false when a column check fails or every
	 * value is empty.
	 */
	public boolean convert(List<DataColumn> lstColumns, DataRow newRow) throws Exception {
		int valueNum = 0;
		// Rebuilt for every record, so getRowDataKeyMap always holds the record just converted.
		rowDataKeyMap = new HashMap<String, String>();
		for (DataColumn column : lstColumns) {
			Object colValue = null;
			if (column.getDataColName() != null) {
				List<String> values = keyValues.get(column.getDataColName().trim().toUpperCase());
				// currIdx is -1 until the first nextRow, which gives null values.
				if (values != null && currIdx >= 0 && currIdx < values.size()) {
					colValue = values.get(currIdx);
				}
			}
			this.checkSpecialColumn(column, colValue);
			colValue = getKeyWordValue(column, colValue, currIdx);
			if (!checkColumn(column, colValue)) {
				return false;
			}
			colValue = cvtColumnValue(column, colValue);
			newRow.addField(column.getColumnName(), colValue);
			rowDataKeyMap.put(column.getColumnName(), colValue == null ? null : String.valueOf(colValue));
			if (colValue != null && String.valueOf(colValue).trim().length() > 0) {
				valueNum++;
			}
		}
		// A record whose values are all null or blank is rejected.
		return valueNum > 0;
	}

	@Override
	public boolean readDataRow(List<DataColumn> lstColumns, DataRow newRow) throws Exception {
		return convert(lstColumns, newRow);
	}

	/**
	 * Moves to the next record; the records are counted here, rowIndex is not used.
	 */
	@Override
	public boolean nextRow(long rowIndex) throws Exception {
		// Increments first, so the first call moves from -1 to record 0.
		currIdx++;
		return currIdx < valueCount;
	}

	/**
	 * The block starts as soon as it holds a value.
	 */
	@Override
	public boolean checkStartMark(ReadMark startMark) throws Exception {
		return valueCount > 0;
	}

	/**
	 * The block ends after its last record.
	 */
	@Override
	public boolean checkEndMark(String endMark) throws Exception {
		return currIdx >= valueCount;
	}

	@Override
	public boolean isFileEnd() {
		return currIdx >= valueCount;
	}

	@Override
	public void currFileObj(String name, ImpConvertPojo convertPojo) throws Exception {
		this.impConvertPojo = convertPojo;
		// Keeps keyValues, so the same block can be read again; only close clears them.
		this.currIdx = -1;
	}

	@Override
	public HashMap<String, String> getRowDataKeyMap() {
		return rowDataKeyMap;
	}

	@Override
	public void open() throws Exception {
		currIdx = -1;
	}

	@Override
	public void close() {
		keyValues.clear();
		valueCount = 0;
		currIdx = -1;
		rowDataKeyMap = null;
	}
}
