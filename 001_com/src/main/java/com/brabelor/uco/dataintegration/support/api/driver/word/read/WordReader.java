/*
 * Reads one .docx file as a single data row. open unzips word/document.xml and streams it with
 * StAX into a map from bookmark name to the text inside the bookmark. currFileObj resets the
 * one-row flag, and nextRow then allows exactly one row. readDataRow looks up each column in that
 * map. open must run before nextRow, because nextRow returns false while the map is null. close
 * drops the map.
 */
package com.brabelor.uco.dataintegration.support.api.driver.word.read;

import com.brabelor.framework.util.validate.PreventInjectionUtility;
import com.brabelor.uco.dataintegration.support.api.ds.DataColumn;
import com.brabelor.uco.dataintegration.support.api.ds.DataRow;
import com.brabelor.uco.dataintegration.support.api.file.pojo.FileCfg;
import com.brabelor.uco.dataintegration.support.api.file.pojo.Path;
import com.brabelor.uco.dataintegration.support.api.imp.BaseFileReader;
import com.brabelor.uco.dataintegration.support.api.imp.ImpConvertPojo;
import com.brabelor.uco.dataintegration.support.api.imp.ReadMark;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

/**
 * Word书签读取（DOC_BOOKMARK）：一个Word文档(.docx)读为一条数据，列按书签名取书签内的文字。
 * The text of a bookmark is every w:t run between its bookmarkStart and bookmarkEnd; columns
 * match the bookmark name to their data column name, case ignored.
 */
public class WordReader extends BaseFileReader {

	private static final String W_NS = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

	private Map<String, String> bookmarks = null;
	private boolean rowRead = false;

	public WordReader(FileCfg fileCfg, Path path) {
		super(fileCfg, path);
	}

	@Override
	public void open() throws Exception {
		// The path goes through pathManipulation before it is opened, while the error message uses
		// the path as configured.
		String filePath = PreventInjectionUtility.pathManipulation(path.getFilePath());
		ZipFile zip = null;
		try {
			zip = new ZipFile(filePath);
			ZipEntry entry = zip.getEntry("word/document.xml");
			// A zip without word/document.xml is rejected here. The catch below wraps this
			// failure, like any other, with the file path.
			if (entry == null) {
				throw new Exception("不是Word(docx)文件");
			}
			InputStream is = zip.getInputStream(entry);
			try {
				bookmarks = readBookmarks(is);
			} finally {
				is.close();
			}
		} catch (Exception ex) {
			throw new Exception("读Word文件[" + path.getFilePath() + "]出错", ex);
		} finally {
			// The zip is closed in finally, after the entry stream, whether reading succeeded or
			// not.
			if (zip != null) {
				zip.close();
			}
		}
	}

	private Map<String, String> readBookmarks(InputStream is) throws Exception {
		Map<String, String> result = new LinkedHashMap<String, String>();
		// Open bookmarks are keyed by id, because bookmarkStart and bookmarkEnd are paired only
		// through their id and bookmarks may overlap.
		Map<String, String> openNames = new HashMap<String, String>();
		Map<String, StringBuilder> openTexts = new HashMap<String, StringBuilder>();
		XMLInputFactory factory = XMLInputFactory.newInstance();
		// DTD support is off, so a DOCTYPE in the document cannot pull in external entities.
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		XMLStreamReader reader = factory.createXMLStreamReader(is);
		try {
			boolean inText = false;
			while (reader.hasNext()) {
				int event = reader.next();
				if (event == XMLStreamConstants.START_ELEMENT) {
					String local = reader.getLocalName();
					if ("bookmarkStart".equals(local)) {
						// The attributes are read within the WordprocessingML namespace, so an id
						// or name attribute outside it reads as null.
						String id = reader.getAttributeValue(W_NS, "id");
						String name = reader.getAttributeValue(W_NS, "name");
						// _GoBack and other hidden bookmarks start with "_".
						if (name != null && !name.startsWith("_")) {
							openNames.put(id, name);
							openTexts.put(id, new StringBuilder());
						}
					} else if ("bookmarkEnd".equals(local)) {
						String id = reader.getAttributeValue(W_NS, "id");
						// An end whose id was skipped or never started is ignored.
						if (openNames.containsKey(id)) {
							// A second bookmark with the same name overwrites the text of the
							// first but keeps the first one's place in the map.
							result.put(openNames.remove(id), openTexts.remove(id).toString());
						}
					} else if ("t".equals(local)) {
						inText = true;
					}
				} else if (event == XMLStreamConstants.END_ELEMENT) {
					if ("t".equals(reader.getLocalName())) {
						inText = false;
					}
				} else if (inText && (event == XMLStreamConstants.CHARACTERS || event == XMLStreamConstants.CDATA)) {
					for (StringBuilder sb : openTexts.values()) {
						sb.append(reader.getText());
					}
				}
			}
		} finally {
			reader.close();
		}
		// A bookmark never closed keeps the text up to the end of the document.
		for (Map.Entry<String, String> entry : openNames.entrySet()) {
			result.put(entry.getValue(), openTexts.get(entry.getKey()).toString());
		}
		return result;
	}

	@Override
	public void currFileObj(String name, ImpConvertPojo convrtMode) throws Exception {
		rowRead = false;
	}

	@Override
	public boolean readDataRow(List<DataColumn> lstColumns, DataRow newRow) throws Exception {
		for (DataColumn column : lstColumns) {
			Object value = null;
			if (column.getDataColName() != null) {
				// A linear, case-insensitive scan is used; the first bookmark in document order
				// wins when two names differ only in case.
				for (Map.Entry<String, String> entry : bookmarks.entrySet()) {
					if (entry.getKey().equalsIgnoreCase(column.getDataColName())) {
						value = entry.getValue();
						break;
					}
				}
			}
			this.checkSpecialColumn(column, value);
			// A failed check returns false at once, and newRow keeps the fields added before that
			// column.
			if (!checkColumn(column, value)) {
				return false;
			}
			value = cvtColumnValue(column, value);
			newRow.addField(column.getColumnName(), value);
		}
		return true;
	}

	/**
	 * The whole document is one row.
	 */
	@Override
	public boolean nextRow(long rowIndex) throws Exception {
		if (bookmarks == null || rowRead) {
			return false;
		}
		rowRead = true;
		return true;
	}

	@Override
	public boolean checkStartMark(ReadMark startMark) throws Exception {
		// The start mark always matches and the end mark never does, so rows end only when nextRow
		// returns false.
		return true;
	}

	@Override
	public boolean checkEndMark(String endMark) throws Exception {
		return false;
	}

	public Map<String, String> getBookmarks() {
		return bookmarks;
	}

	@Override
	public void close() {
		bookmarks = null;
	}
}
