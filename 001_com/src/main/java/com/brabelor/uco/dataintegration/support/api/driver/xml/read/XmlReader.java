/*
 * Turns an XML file into data rows, one row per element whose name matches the current start mark.
 * open parses the file into a dom4j Document, and for ".isf" files it first joins the file's lines
 * into a temporary file under a single summary root. The first namespace prefix found during
 * parsing is kept for all later queries. currFileObj then collects the matching nodes from
 * anywhere in the document, nextRow moves the shared index over them, and readDataRow fills a row
 * from that node's attributes or child elements. A failed open sets isEndMark, which checkEndMark
 * reports, and close drops the document and the node list.
 */
package com.brabelor.uco.dataintegration.support.api.driver.xml.read;

import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.SAXReaderUtil;
import com.brabelor.framework.api.util.file.PropertiesUtil;
import com.brabelor.framework.util.validate.PreventInjectionUtility;
import com.brabelor.uco.dataintegration.support.api.ds.DataColumn;
import com.brabelor.uco.dataintegration.support.api.ds.DataRow;
import com.brabelor.uco.dataintegration.support.api.file.pojo.FileCfg;
import com.brabelor.uco.dataintegration.support.api.file.pojo.Path;
import com.brabelor.uco.dataintegration.support.api.imp.BaseFileReader;
import com.brabelor.uco.dataintegration.support.api.imp.ImpConvertPojo;
import com.brabelor.uco.dataintegration.support.api.imp.ReadMark;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;

public class XmlReader extends BaseFileReader {
	private SAXReaderUtil saxUtil = new SAXReaderUtil();
	private Document document = null;
	/**
	 * Holds the nodes matched by currFileObj. It stays null until then, and nextRow returns false
	 * while it is null.
	 */
	private List<Node> nodeList = null;
	/**
	 * Position in nodeList set by nextRow and read by both readDataRow methods.
	 */
	private int index = 0;
	/**
	 * Set only when open fails, so that checkEndMark ends reading.
	 */
	private boolean isEndMark = false;
	private String xmlnsPrefix = "";// 命名空间前缀（若存在，形如 "z:"）
	
	public XmlReader(FileCfg fileCfg, Path path) {
		super(fileCfg, path);
	}

	@Override
	public void currFileObj(String name, ImpConvertPojo convrtMode) throws Exception {
		// A failed open leaves document null, so nodeList stays null and nextRow reports no rows.
		if (document == null) {
			return;
		}
		// 获取节点中子节点集合（该方法根据给出的根节点信息，获取其中所有名字为“//”+xmlnsPrefix + 页签名）中的子节点）
		Element root = document.getRootElement();  
		// The "//" path searches all descendants, not only the root's children; with prefix "z:"
		// and mark "Trade" the query is "//z:Trade".
		nodeList = root.selectNodes("//"+xmlnsPrefix + convrtMode.getThisStartMark().getMarkValue());
		
		// 按原样未找到时，再分别以小写、大写页签名查找
		if(nodeList.size()==0){
			nodeList = root.selectNodes("//"+xmlnsPrefix + convrtMode.getThisStartMark().getMarkValue().toLowerCase());
			if(nodeList.size()==0){
				nodeList = root.selectNodes("//"+xmlnsPrefix + convrtMode.getThisStartMark().getMarkValue().toUpperCase());
			}
		}
	}

	@Override
	public boolean readDataRow(List<DataColumn> lstColumns, DataRow newRow) throws Exception {
		// Assumes nextRow has just returned true for this index.
		Node node = nodeList.get(index); // 获取当前节点
		for (DataColumn dataColumn : lstColumns) { // 根据定义映射关系对应的DataColumn列，开始将XML文档中指定的属性或者值赋给数据表
			String columnName = dataColumn.getColumnName();
			Object columnValue = null;
			Element element = (Element) node;
			String DataColName = dataColumn.getDataColName();
			// For example, DataColName "@Code" with column name "SEC_CODE" first looks for
			// attribute SEC_CODE, then attribute Code, both ignoring case.
			if (DataColName.startsWith("@")) {
				columnValue = getAttByColumnNameIgnoreCase(element, columnName); //  获取节点中属性名称为columnName值
				if (columnValue == null) {
					columnValue = getAttByColumnNameIgnoreCase(element, dataColumn.getDataColName().substring(1));
					//如果上述属性为空，那么获取节点中属性名称为去掉"@"符号对应值
				}
			} else { //  如果不是属性信息
				// DataColName may hold a path such as "StockParams/Industry", which
				// getEleByColumnNameIgnoreCase follows one child level per segment.
				columnValue = getEleByColumnNameIgnoreCase(element, columnName); // 获取节点中元素名称为columnName值(并且可以获取该节点下相同节点的值)
				if (columnValue == null) {
					columnValue = getEleByColumnNameIgnoreCase(element, dataColumn.getDataColName());
					//上述元素名称为columnName如果为空，获取节点中元素名称为DataColName值(可以获取该节点下相同节点的值)
				}
			}
			// Values go through the inherited cvtColumnValue before storing; a value still null
			// after both lookups is passed on as null.
			columnValue = cvtColumnValue(dataColumn, columnValue);
			newRow.addField(columnName, columnValue);
		}
		return true;
	}

	@Override
	public boolean nextRow(long rowIndex) throws Exception {
		if (nodeList != null) {
			// rowIndex is narrowed to int; with three nodes, indexes 0 to 2 return true and 3
			// returns false.
			index = (int) rowIndex;
			return rowIndex < nodeList.size();
		}
		return false;
	}

	@Override
	public boolean checkStartMark(ReadMark startMark) throws Exception {
		return true;
	}

	@Override
	public boolean checkEndMark(String endMark) throws Exception {
		return isEndMark;
	}

	@Override
	public void close() {
		document = null;
		nodeList = null;
	}

	@Override
	public void open() throws Exception {
		BufferedReader br = null;
		OutputStreamWriter fw = null;
		InputStreamReader fr = null;
		try {
			String filePath = path.getFilePath(); //这里获取的是文本定义的下载XML结构文件
			List<String> prefixList = new ArrayList<String>(); //存储XML导入数据中的前缀（若存在）

			// Only these four suffix spellings trigger the join; other case mixes take the plain
			// parse below.
			if (filePath.endsWith(".isf.DAT") || filePath.endsWith(".isf.dat") || filePath.endsWith(".isf.xml")
					|| filePath.endsWith(".isf.XML")) {// 有的地方会提供若干个xml文档串联,需要预读处理一下
				filePath = PreventInjectionUtility.pathManipulation(filePath);
				File file = new File(filePath);
				fr = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
				br = new BufferedReader(fr);
				// The temp file sits beside the source and is truncated on each open, because
				// FileOutputStream is not opened in append mode.
				String tmpFilePath = filePath + ".tmp";
				tmpFilePath=PreventInjectionUtility.pathManipulation(tmpFilePath);
				File writeFile = new File(tmpFilePath);
				if(!writeFile.exists()){
					writeFile.createNewFile();
				}
				fw = new OutputStreamWriter(new FileOutputStream(writeFile), StandardCharsets.UTF_8);
				String line = null;
				// The source is read and the joined file is written as UTF-8, matching the
				// declared header.
				fw.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><summary>");//文件编码utf-8 
				// Lines are written without line breaks, and each XML declaration preceded by "#"
				// is removed so that a later document's declaration does not land inside the
				// summary root.
				while ((line = br.readLine()) != null) {
					line = line.replace("#<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "");
					fw.write(line); //没有校验导入的内容是否合法
				}
				fw.write("</summary>");
				fw.flush(); //将内容从缓存中清理出来
				String filePath2 = filePath + ".tmp";
				filePath2=PreventInjectionUtility.pathManipulation(filePath2);
				File xmlFile = new File(filePath2);
				// Parsing happens after flush so the whole joined content is on disk; false turns
				// off invalid-character replacement for this path.
				document = saxUtil.readDocumentWithXmlns(xmlFile, prefixList, false);
			} else {
				String fileName = "yssdataintegration/config.properties";// 定义配置文件
				FileStorePathUtil fileStorePathUtil = new FileStorePathUtil(fileName);
				PropertiesUtil propertiesUtil = new PropertiesUtil();// 定义属性文件工具接口
				propertiesUtil.Properties(fileStorePathUtil.getFilePath());// 打开文件配置文件
				boolean replaceXmlInvalidCharacter = Boolean.valueOf(propertiesUtil
						.getValue("replace.xml.invalid.character", "false"));
				filePath = PreventInjectionUtility.pathManipulation(filePath);
				File xmlFile = new File(filePath);
				document = saxUtil.readDocumentWithXmlns(xmlFile, prefixList, replaceXmlInvalidCharacter);
			}
			// Only the first reported prefix is used, so every query assumes a single namespace
			// prefix.
			if (prefixList.size() > 0) {
				xmlnsPrefix = prefixList.get(0) + ":";
			}
		} catch (Exception e) {
			// Errors are logged, not thrown; the reader then reports end of data instead of
			// failing.
			logger.log(e.getMessage(), e);
			isEndMark = true;
		} finally {
			// Each close has its own try, so one failure does not skip the others.
			if (fr != null) {
				try {
					fr.close();
				} catch (Exception e) {
				}
			}
			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {
				}
			}
			if (fw != null) {
				try {
					fw.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 获取节点中属性名称为columnName值(忽略大小写)
	 * 
	 * @param element
	 * @param columnName
	 * @return
	 */
	private String getAttByColumnNameIgnoreCase(Element element, String columnName) {
		String columnValue = null;
		// Returns the first attribute whose name matches, ignoring case, or null if none matches.
		List<Attribute> attList = element.attributes();
		for (Attribute attribute : attList) {
			if (attribute.getName().equalsIgnoreCase(columnName)) {
				columnValue = attribute.getValue();
				break;
			}
		}
		return columnValue;
	}

	/**
	 * 获取节点中元素名称为columnName值(忽略大小写)
	 * 
	 * @param element
	 * @param columnName
	 * @return
	 */
	private String getEleByColumnNameIgnoreCase(Element element, String columnName) {
		String nodeName_P = "";
		String nodeName = "";
		// This local index shadows the field. Only a "/" after the first character marks a path; a
		// "/" at position 0 makes the whole name, slash included, be compared with child names.
		int index = columnName.indexOf("/");
		if (index > 0) {
			nodeName_P = columnName.substring(0, index);
			nodeName = columnName.substring(index + 1);
		}
		String columnValue = null;
		List<Element> eleList = element.elements();
		if (!"".equalsIgnoreCase(nodeName_P)) {
			// Only the first child matching the first segment is searched; for example, "A/B/C"
			// finds child A, then calls itself with "B/C". Null is returned when any segment has
			// no match.
			for (Element childElement : eleList) {
				if (childElement.getName().equalsIgnoreCase(nodeName_P)) {
					columnValue = getEleByColumnNameIgnoreCase(childElement, nodeName);
					break;
				}
			}
		} else {
			for (Element childElement : eleList) {
				if (childElement.getName().equalsIgnoreCase(columnName)) {
					// Only direct children are compared.
					columnValue = childElement.getText();
					break;
				}
			}
		}
		return columnValue;
	}

	/**
	 * 获取节点中元素
	 * 
	 * @param lstColumns
	 * @param newRow
	 * @return
	 * @throws Exception
	 */
	public boolean readDataRowForV5(List<DataColumn> lstColumns, DataRow newRow) throws Exception {
		// Unlike readDataRow, this method does not pass values through cvtColumnValue.
		Element root = document.getRootElement();// 获取根节点
		List<Node> nodeListSub = null;
		Node node = nodeList.get(index);
		for (DataColumn dataColumn : lstColumns) {
			node = nodeList.get(index);
			String columnName = dataColumn.getColumnName();
			Object columnValue = null;
			String DataColName = dataColumn.getDataColName();
			if (DataColName.equalsIgnoreCase("IndustryClassification")) {
				// For these two columns, the value comes from the index-th Security/StockParams or
				// Security/OptionParams node of the whole document, when any such node exists.
				nodeListSub = root.selectNodes("//" + xmlnsPrefix + "Security/StockParams");// 证券节点
				// A replaced node applies only to this column, because node is reset for each
				// column.
				if (nodeListSub.size() != 0) {
					node = nodeListSub.get(index);
				}
			} else if (DataColName.equalsIgnoreCase("CallOrPut")) {
				nodeListSub = root.selectNodes("//" + xmlnsPrefix + "Security/OptionParams");// 证券节点
				if (nodeListSub.size() != 0) {
					node = nodeListSub.get(index);
				}
			}
			Element element = (Element) node;
			if (DataColName.startsWith("@")) {
				columnValue = getAttByColumnNameIgnoreCase(element, columnName);
				if (columnValue == null) {
					columnValue = getAttByColumnNameIgnoreCase(element, dataColumn.getDataColName().substring(1));
				}
			} else {
				columnValue = getEleByColumnNameIgnoreCase(element, columnName);
				if (columnValue == null) {
					columnValue = getEleByColumnNameIgnoreCase(element, dataColumn.getDataColName());
				}
			}
			newRow.addField(columnName, columnValue);  
		}
		return true;
	}
}
