/*
 * Wraps the interfaces element of the registry; each repeated interface child becomes one IfClass
 * in document order, and Registry reaches this list through its own interfaces element.
 */
package com.brabelor.uco.clear.api.control.pojo.registry;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * <p>类型描述：</p>:业务接口实现类
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "interfaces")
public class Interfaces {
	
	@XmlElement(name="interface")
	protected List<IfClass> lstClass;

	@XmlTransient
	public List<IfClass> getLstClass() {
		return lstClass;
	}

	public void setLstClass(List<IfClass> lstClass) {
		this.lstClass = lstClass;
	}
	
	

}
