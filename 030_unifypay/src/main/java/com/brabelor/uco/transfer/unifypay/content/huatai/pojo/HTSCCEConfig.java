/*
 * Holds configuration read from XML whose root element is config: eight string settings for login,
 * content access, document class, operator and subfolder flag, plus a nested search map. JAXB
 * binds directly to the private fields by element name, so the setters and getters serve only Java
 * callers. Each string starts as an empty string, so an element absent from the XML leaves ""
 * rather than null.
 */
package com.brabelor.uco.transfer.unifypay.content.huatai.pojo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/*获取后台所配置的数据
 * 注解加在每个字段上，getter标注为XmlTransient
 * */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name="config")
public class HTSCCEConfig {
	/**
	 * Element names are fixed in these annotations and match the field names, so renaming a field
	 * in Java does not change the XML it reads.
	 */
	@XmlElement(name="loginName")
	private String loginName = "";//登陆名
	@XmlElement(name="systemCode")
	private String systemCode = "";//系统模块名
	@XmlElement(name="nameSpace")
	private String nameSpace = "";//命名空间
	@XmlElement(name="loginURL")
	private String loginURL = "";//登录
	@XmlElement(name="contentURL")
	private String contentURL = "";//影像
	@XmlElement(name="documentClass")
	private String documentClass = "";//文档分类
	@XmlElement(name="logicalOperator")
	private String logicalOperator = "";//连接符
	@XmlElement(name="subFolderFlag")
	private String subFolderFlag = "";//子目录标记
	
	/**
	 * Unlike the strings, this starts as null and stays null when the XML has no searchMap
	 * element, so callers must check it before reading entries.
	 */
	@XmlElement(name="searchMap")
	private HTSCSearchMap searchMap = null;
	@XmlTransient
	public String getLoginName() {
		return loginName;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	@XmlTransient
	public String getSystemCode() {
		return systemCode;
	}
	public void setSystemCode(String systemCode) {
		this.systemCode = systemCode;
	}
	@XmlTransient
	public String getNameSpace() {
		return nameSpace;
	}
	public void setNameSpace(String nameSpace) {
		this.nameSpace = nameSpace;
	}
	@XmlTransient
	public String getLoginURL() {
		return loginURL;
	}
	public void setLoginURL(String loginURL) {
		this.loginURL = loginURL;
	}
	@XmlTransient
	public String getContentURL() {
		return contentURL;
	}
	public void setContentURL(String contentURL) {
		this.contentURL = contentURL;
	}
	@XmlTransient
	public String getDocumentClass() {
		return documentClass;
	}
	public void setDocumentClass(String documentClass) {
		this.documentClass = documentClass;
	}
	@XmlTransient
	public String getLogicalOperator() {
		return logicalOperator;
	}
	public void setLogicalOperator(String logicalOperator) {
		this.logicalOperator = logicalOperator;
	}
	@XmlTransient
	public String getSubFolderFlag() {
		return subFolderFlag;
	}
	public void setSubFolderFlag(String subFolderFlag) {
		this.subFolderFlag = subFolderFlag;
	}
	@XmlTransient
	public HTSCSearchMap getSearchMap() {
		return searchMap;
	}
	public void setSearchMap(HTSCSearchMap searchMap) {
		this.searchMap = searchMap;
	}
	
	
	

}
