/*
 * Uses SAX to collect every element whose name, without namespace prefix, equals selectName into a
 * DocData that holds its attributes and the text of its descendants. startElement opens a DocData
 * for a selected element or pushes a descendant's name onto the tag path, and characters gathers
 * text into value. endElement stores that value under the slash-joined path and pops the path;
 * when a selected element ends, its DocData is appended to docDatas. currDocData, tag and value
 * are shared across these callbacks and are reset at document start and end.
 */
package com.brabelor.uco.dataintegration.support.api.driver.xml.read.sax;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxHandel extends DefaultHandler {
	protected Logger logger = LogManager.getLogger(this.getClass());
	
	/**
	 * 解析的标签值
	 */
	private String selectName = "";
	
	/**
	 * 获取所有的数据
	 */
	private List<DocData> docDatas = null;
	
	/**
	 * 当前属性结构
	 */
	private DocData currDocData = null;
	
	/**
	 * 标签
	 */
	private List<String> tag = null;
	
	/**
	 * 值
	 */
	private String value = null;

	public SaxHandel(String selectName) {
		this.selectName = selectName;
	}

	/**
	 * 接收文档的开始的通知。
	 */
	@Override
	public void startDocument() throws SAXException {
		currDocData = null;
		tag = null;
		value = null;
	}

	/**
	 * 接收文档的结尾的通知。
	 */
	@Override
	public void endDocument() throws SAXException {
		currDocData = null;
		tag = null;
		value = null;
	}
	
	// 去掉标签名中的命名空间前缀
	private String removeNameSpace(String qName){
		// For example, "z:Security" becomes "Security", while a name that starts with ":" is left
		// as is.
		int indexOf = qName.indexOf(":");
		if(indexOf>0){
			String name = qName;
			name = name.substring(indexOf + 1, name.length());
			return name;
		}
		return qName;
	}

	/** 
	 * 接收元素开始的通知。
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		String name = removeNameSpace(qName);
		if (selectName.equals(name)) {
			currDocData = new DocData(name);
			// 循环属性
			for (int i = 0; i < attributes.getLength(); i++) {
				// Attributes are stored by qualified name, so a prefixed attribute keeps its
				// prefix.
				String attrName = attributes.getQName(i);
				String attrValue = attributes.getValue(attrName);
				currDocData.putAttributes(attrName, attrValue);
			}
		} else if (currDocData != null) {
			value = null;
			// The path list is created when it is null or empty, then grows by one name per nested
			// level.
			if (tag != null && !tag.isEmpty()) {
				tag.add(name);
			} else {
				tag = new ArrayList<String>();
				tag.add(name);
			}
		}
	}
	
	/**
	 * 接收元素结尾的通知。
	 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String name = removeNameSpace(qName);
		if (selectName.equals(name)) {
			if(docDatas==null){
				docDatas = new ArrayList<DocData>();
			}
			docDatas.add(currDocData);
			currDocData = null;
			tag = null;
			value = null;
		} else if (currDocData != null) {
			try {
				// For example, inside Security, <StockParams><Industry>X</Industry></StockParams>
				// stores "StockParams/Industry" = "X", then "StockParams" = null, because value
				// was cleared when Industry ended.
				String childeName = StringUtil.join(tag, "/");
				currDocData.putChildDocDatas(childeName, value);
			} catch (Exception e) {
				logger.error("转换xml层级关系错误，qName = " + qName, e);
			} finally {
				// Popping in finally keeps the path in step with the nesting even if storing
				// fails.
				tag.remove(tag.size() - 1);
				value = null;
			}
		}
	}
	/**
	 * 接收字符数据的通知。
	 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		String value = new String(ch, start, length);
		// Whitespace-only chunks are ignored until text has started, so indentation does not
		// overwrite text; a text split over several callbacks is joined.
		if (currDocData != null) {
			if (this.value != null) {
				this.value = this.value + value;
			} else if (!value.trim().equals("")) {
				this.value = value;
			}
		}
	}

	public List<DocData> getDocDatas() {
		return docDatas;
	}

	public void setSelectName(String selectName) {
		this.selectName = selectName;
	}
	/**
	 * Sample entry point that parses one file for Security elements and prints the collected data.
	 */
	public static void main(String[] args) {
		SAXParserFactory factory = SAXParserFactory.newInstance();  
		try {
			// 禁止DOCTYPE声明，防止外部实体注入
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			// 构造一个SAX解析器
			SAXParser parser = factory.newSAXParser();
			SaxHandel sh = new SaxHandel("Security");
			try {
				parser.parse(new File("C:\\Users\\sampleuser\\Desktop\\securities_20191211.xml"), sh);
				
				List<DocData> docDatas2 = sh.getDocDatas();
				System.out.println(docDatas2);
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} 
	}
}
