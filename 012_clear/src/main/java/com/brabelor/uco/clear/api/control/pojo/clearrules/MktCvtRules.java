/*
 * Holds the market conversion table of clearRules; JAXB turns each Mkt child element into one
 * MktCvt, kept in document order in a list exposed through plain accessors.
 */
package com.brabelor.uco.clear.api.control.pojo.clearrules;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * <p>类型描述：:市场 导出表数据转换</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class MktCvtRules {

	@XmlElement(name="Mkt")
	protected List<MktCvt> lstMkt;

	@XmlTransient
	public List<MktCvt> getLstMkt() {
		return lstMkt;
	}

	public void setLstMkt(List<MktCvt> lstMkt) {
		this.lstMkt = lstMkt;
	}
	
	
	
	
}
