/*
 * One interface entry of the registry, linking a backend business service to clearing data.
 * Attributes give its id, clearing data source code, description, public flag and executing class
 * name, while child elements carry its group and optional preprocessing settings. Interfaces holds
 * a list of these entries.
 */
package com.brabelor.uco.clear.api.control.pojo.registry;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * <p>类型描述：</p>:后台业务api服务类 和清算数据
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class IfClass{
	
	@XmlAttribute
	protected String id;
	
	/**
	 * 清算数据源代码
	 */
	@XmlAttribute
	protected String cfgCode;
	
	@XmlAttribute
	protected String desc;
	
	/**
	 * With no name given, the attribute is named isPub, and when the attribute is absent the
	 * primitive stays false.
	 */
	@XmlAttribute
	protected boolean isPub;
	
    /**
     * Only the class name is stored; nothing in this class loads or runs it.
     */
    @XmlAttribute
	protected String executeClass;
	
	@XmlElement(name = "group")
	private IGroup group;
	
	/**
	 * Because the element is nillable, a null preprocess is marshalled as an element with xsi:nil
	 * instead of being dropped.
	 */
	@XmlElement(name = "preprocess",nillable=true)
	protected Preprocess preprocess;

	@XmlTransient
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@XmlTransient
	public String getDesc() {
		return desc;
	}


	public void setDesc(String desc) {
		this.desc = desc;
	}

	
	@XmlTransient
	public boolean isPub() {
		return isPub;
	}


	public void setPub(boolean isPub) {
		this.isPub = isPub;
	}

	@XmlTransient
	public String getExecuteClass() {
		return executeClass;
	}

	public void setExecuteClass(String executeClass) {
		this.executeClass = executeClass;
	}

	@XmlTransient
	public IGroup getGroup() {
		return group;
	}

	public void setGroup(IGroup group) {
		this.group = group;
	}

	@XmlTransient
	public String getCfgCode() {
		return cfgCode;
	}

	public void setCfgCode(String cfgCode) {
		this.cfgCode = cfgCode;
	}

	@XmlTransient
	public Preprocess getPreprocess() {
		return preprocess;
	}

	public void setPreprocess(Preprocess preprocess) {
		this.preprocess = preprocess;
	}
	
	
}
