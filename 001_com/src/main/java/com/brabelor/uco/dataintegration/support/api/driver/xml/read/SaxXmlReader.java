/*
 * Reads large XML files by streaming. open only checks that the file exists. currFileObj then
 * parses the whole file with SAX through SaxHandel and keeps one DocData per selected element.
 * Each call to currFileObj parses the file again. nextRow maps the row index onto that list, and
 * readDataRow takes each column from the attributes or the nested-element texts of the current
 * DocData.
 */
package com.brabelor.uco.dataintegration.support.api.driver.xml.read;

import com.brabelor.framework.util.validate.PreventInjectionUtility;
import com.brabelor.uco.dataintegration.support.api.driver.xml.read.sax.DocData;
import com.brabelor.uco.dataintegration.support.api.driver.xml.read.sax.SaxHandel;
import com.brabelor.uco.dataintegration.support.api.ds.DataColumn;
import com.brabelor.uco.dataintegration.support.api.ds.DataRow;
import com.brabelor.uco.dataintegration.support.api.file.pojo.FileCfg;
import com.brabelor.uco.dataintegration.support.api.file.pojo.Path;
import com.brabelor.uco.dataintegration.support.api.imp.BaseFileReader;
import com.brabelor.uco.dataintegration.support.api.imp.ImpConvertPojo;
import com.brabelor.uco.dataintegration.support.api.imp.ReadMark;

import java.io.File;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * XML读取（SAX方式，useNewReader="sax"），适用于大文件。
 * currFileObj parses the file once and collects every element named like the start mark value
 * (namespace prefixes dropped) as one row. A column whose data column name starts with "@" reads
 * the attribute, any other column the text of the nested element at that path ("a/b"); the
 * column name is tried first, then the data column name, case ignored.
 */
public class SaxXmlReader extends BaseFileReader {

	private File xmlFile = null;
	private List<DocData> docDatas = null;
	private int index = 0;

	public SaxXmlReader(FileCfg fileCfg, Path path) {
		super(fileCfg, path);
	}

	@Override
	public void open() throws Exception {
		String filePath = PreventInjectionUtility.pathManipulation(path.getFilePath());
		// The File is kept for currFileObj, so open must run first or parsing gets a null file.
		xmlFile = new File(filePath);
		if (!xmlFile.exists()) {
			throw new Exception("读XML文件[" + path.getFilePath() + "]出错：文件不存在");
		}
	}

	@Override
	public void currFileObj(String name, ImpConvertPojo convrtMode) throws Exception {
		String selectName = convrtMode.getThisStartMark().getMarkValue();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// 禁止DOCTYPE声明，防止外部实体注入
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		SAXParser parser = factory.newSAXParser();
		// SaxHandel receives the start mark value as given; the rows are whatever getDocDatas
		// returns after the parse.
		SaxHandel handel = new SaxHandel(selectName);
		parser.parse(xmlFile, handel);
		docDatas = handel.getDocDatas();
	}

	@Override
	public boolean readDataRow(List<DataColumn> lstColumns, DataRow newRow) throws Exception {
		DocData docData = docDatas.get(index);
		for (DataColumn dataColumn : lstColumns) {
			String columnName = dataColumn.getColumnName();
			String dataColName = dataColumn.getDataColName();
			Object columnValue = null;
			// For data column name "@code" and column name "SEC_CODE", the attribute "SEC_CODE" is
			// tried first, then "code". Both lookups ignore case.
			if (dataColName != null && dataColName.startsWith("@")) {
				columnValue = docData.getAttribute(columnName);
				if (columnValue == null) {
					columnValue = docData.getAttribute(dataColName.substring(1));
				}
			} else {
				// The same column-name-first order applies to nested paths. A null data column
				// name yields null, because getIgnoreCase returns null for a null key.
				columnValue = docData.getChildValue(columnName);
				if (columnValue == null) {
					columnValue = docData.getChildValue(dataColName);
				}
			}
			// The result of checkSpecialColumn is not used here; the value still goes through
			// checkColumn.
			this.checkSpecialColumn(dataColumn, columnValue);
			if (!checkColumn(dataColumn, columnValue)) {
				return false;
			}
			columnValue = cvtColumnValue(dataColumn, columnValue);
			newRow.addField(columnName, columnValue);
		}
		return true;
	}

	@Override
	public boolean nextRow(long rowIndex) throws Exception {
		if (docDatas != null) {
			// The index is zero-based and taken straight from rowIndex. Before currFileObj runs,
			// docDatas is null and no row is given.
			index = (int) rowIndex;
			return rowIndex < docDatas.size();
		}
		return false;
	}

	@Override
	public boolean checkStartMark(ReadMark startMark) throws Exception {
		return true;
	}

	@Override
	public boolean checkEndMark(String endMark) throws Exception {
		return false;
	}

	@Override
	public void close() {
		docDatas = null;
		xmlFile = null;
	}
}
