/*
 * Binds a key, a regex and an optional group index from XML attributes. It has no root-element
 * mapping of its own, so it is read as part of an enclosing element.
 */
package com.brabelor.uco.dataintegration.support.dataservice.pojo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

@XmlAccessorType(XmlAccessType.FIELD)
public class KeyRegex {
	/**
	 * 匹配关键字,表中的某些范围的行才会继续处理
	 */
	@XmlAttribute(name = "key", required = true)
	private String key;
	
	/**
	 * 匹配规则，输入数据会根据外部参数动态生成匹配规则
	 * 
	 */
	@XmlAttribute(name = "regex", required = true)
	private String regex;
	
	/**
	 * 数据提取的组索引
	 */
	@XmlAttribute(name = "index")
	private String index;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}


	public String getRegex() {
		return regex;
	}

	public void setRegex(String convertExp) {
		this.regex = convertExp;
	}

	/**
	 * The index is kept as text, so callers must parse it before using it as a group number; null
	 * when the index attribute is absent.
	 */
	public String getIndex() {
		return index;
	}

	public void setIndex(String groupIndex) {
		this.index = groupIndex;
	}
	
	
	

}
