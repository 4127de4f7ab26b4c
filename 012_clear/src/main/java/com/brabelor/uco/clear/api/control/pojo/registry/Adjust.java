/*
 * Adjustment settings for clearing-notice preprocessing; each class child element becomes one
 * PreClass in document order, and the list is reached from Preprocess through its adjust element.
 */
package com.brabelor.uco.clear.api.control.pojo.registry;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * <p>类型描述：:清算通知预处理</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Adjust {
	
	@XmlElement(name="class")
	protected List<PreClass> lstPreClass;

	@XmlTransient
	public List<PreClass> getLstPreClass() {
		return lstPreClass;
	}

	public void setLstPreClass(List<PreClass> lstPreClass) {
		this.lstPreClass = lstPreClass;
	}
	
	

}
