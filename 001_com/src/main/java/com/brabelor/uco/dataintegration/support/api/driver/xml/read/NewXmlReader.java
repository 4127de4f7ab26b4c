/*
 * Reads XML through XPath over a dom4j tree. open parses the whole file into memory and strips
 * namespaces from every element. currFileObj selects the row nodes with the start mark path.
 * nextRow sets index from the row index, and readDataRow evaluates each data column name relative
 * to the node at that index. Calls must come in this order: open, then currFileObj, then nextRow
 * before each readDataRow.
 */
package com.brabelor.uco.dataintegration.support.api.driver.xml.read;

import com.brabelor.framework.util.validate.PreventInjectionUtility;
import com.brabelor.uco.dataintegration.support.api.ds.DataColumn;
import com.brabelor.uco.dataintegration.support.api.ds.DataRow;
import com.brabelor.uco.dataintegration.support.api.file.pojo.FileCfg;
import com.brabelor.uco.dataintegration.support.api.file.pojo.Path;
import com.brabelor.uco.dataintegration.support.api.imp.BaseFileReader;
import com.brabelor.uco.dataintegration.support.api.imp.ImpConvertPojo;
import com.brabelor.uco.dataintegration.support.api.imp.ReadMark;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.QName;
import org.dom4j.io.SAXReader;

/**
 * XML读取（XPath方式，useNewReader="true"）。
 * The start mark value is an XPath to the row nodes ("//Security", "/root/list/item"; a bare name
 * is searched at any depth) and each data column name an XPath relative to a row node ("@code",
 * "Price/Close", "text()"). Namespaces are dropped before the paths are applied.
 */
public class NewXmlReader extends BaseFileReader {

	private Document document = null;
	private List<Node> nodeList = null;
	private int index = 0;

	public NewXmlReader(FileCfg fileCfg, Path path) {
		super(fileCfg, path);
	}

	@Override
	public void open() throws Exception {
		String filePath = PreventInjectionUtility.pathManipulation(path.getFilePath());
		SAXReader reader = new SAXReader();
		// 禁止DOCTYPE声明，防止外部实体注入
		reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		// A null charset or "autoDetect" passes null, which leaves the encoding to the parser; any
		// other value is forced.
		reader.setEncoding(fileCfg.getCharSet() == null || "autoDetect".equalsIgnoreCase(fileCfg.getCharSet()) ? null : fileCfg.getCharSet());
		try {
			document = reader.read(new File(filePath));
		} catch (Exception ex) {
			throw new Exception("读XML文件[" + path.getFilePath() + "]出错", ex);
		}
		// Namespaces are stripped once, right after parsing and before any path is applied.
		removeNamespaces(document.getRootElement());
	}

	private void removeNamespaces(Element element) {
		// The element's qualified name is replaced by its bare local name, so "/root/item" matches
		// elements that had a prefix or a default namespace.
		element.setQName(QName.get(element.getName()));
		// The loop iterates over a copy, because it removes attributes from the element and adds
		// new ones.
		for (Attribute attribute : new ArrayList<Attribute>(element.attributes())) {
			// Only prefixed attributes are rebuilt, under their local name; for example,
			// xsi:type="x" becomes type="x", and attributes without a prefix are left as they are.
			if (attribute.getNamespacePrefix() != null && attribute.getNamespacePrefix().length() > 0) {
				element.remove(attribute);
				element.addAttribute(attribute.getName(), attribute.getValue());
			}
		}
		for (Element child : element.elements()) {
			removeNamespaces(child);
		}
	}

	@Override
	public void currFileObj(String name, ImpConvertPojo convrtMode) throws Exception {
		String rowPath = convrtMode.getThisStartMark().getMarkValue();
		// A path not starting with "/" is searched at any depth: "Security" becomes "//Security",
		// while "/root/list/item" is kept.
		if (!rowPath.startsWith("/")) {
			rowPath = "//" + rowPath;
		}
		nodeList = document.selectNodes(rowPath);
	}

	@Override
	public boolean readDataRow(List<DataColumn> lstColumns, DataRow newRow) throws Exception {
		Node node = nodeList.get(index);
		for (DataColumn dataColumn : lstColumns) {
			Object columnValue = null;
			String dataColName = dataColumn.getDataColName();
			// When checkSpecialColumn returns true, no path is evaluated and the column goes on
			// with a null value.
			if (dataColName != null && !this.checkSpecialColumn(dataColumn, null)) {
				Node valueNode = node.selectSingleNode(dataColName);
				// For an attribute path the node text is the attribute value; a path that matches
				// nothing gives null.
				columnValue = valueNode == null ? null : valueNode.getText();
			}
			if (!checkColumn(dataColumn, columnValue)) {
				return false;
			}
			columnValue = cvtColumnValue(dataColumn, columnValue);
			newRow.addField(dataColumn.getColumnName(), columnValue);
		}
		return true;
	}

	@Override
	public boolean nextRow(long rowIndex) throws Exception {
		if (nodeList != null) {
			// rowIndex is used directly as a zero-based list position. With 3 nodes, rowIndex 0 to
			// 2 gives true and 3 gives false.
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
		return false;
	}

	@Override
	public void close() {
		document = null;
		nodeList = null;
	}
}
