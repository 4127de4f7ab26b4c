/*
 * JAXB root "flag" describing the flag file of an export: name, extention and split attributes,
 * repeated "field" children held as FlagField entries in document order, and an optional "extend"
 * child. split defaults to an empty string, while the other members stay null when absent from the
 * XML. As in FlagField, the getters are @XmlTransient so only the annotated fields bind.
 */
package com.brabelor.uco.dataintegration.support.api.exp.pojo;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 导出标志文件
 */
@XmlRootElement(name="flag")
public class FlagInfo {
	@XmlAttribute(name="name")
	private String name;
	@XmlAttribute(name="extention")
	private String extention;
	@XmlAttribute(name="split")
	private String split="";
	@XmlElement(name="field",required=true)
	private List<FlagField> fields;
	@XmlElement(name="extend")
	private FlagExtendInfo extendInfo;

	@XmlTransient
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@XmlTransient
	public String getExtention() {
		return extention;
	}

	public void setExtention(String extention) {
		this.extention = extention;
	}

	@XmlTransient
	public String getSplit() {
		return split;
	}

	public void setSplit(String split) {
		this.split = split;
	}

	@XmlTransient
	public List<FlagField> getFields() {
		return fields;
	}

	public void setFields(List<FlagField> fields) {
		this.fields = fields;
	}

	@XmlTransient
	public FlagExtendInfo getExtendInfo() {
		return extendInfo;
	}

	public void setExtendInfo(FlagExtendInfo extendInfo) {
		this.extendInfo = extendInfo;
	}

}
