/*
 * JAXB "extend" element whose required "class" attribute names an implementation class; the getter
 * is @XmlTransient so only the annotated field is bound.
 */
package com.brabelor.uco.dataintegration.support.api.exp.pojo;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 用于存取标志文件的扩展
 */
@XmlRootElement(name="extend")
public class FlagExtendInfo {
	@XmlAttribute(name="class",required=true)
	private String implClass="";

	@XmlTransient
	public String getImplClass() {
		return implClass;
	}

	public void setImplClass(String implClass) {
		this.implClass = implClass;
	}


}
