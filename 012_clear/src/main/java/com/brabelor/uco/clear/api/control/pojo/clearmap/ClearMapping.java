/*
 * Root of a clear-mapping XML document bound through JAXB; each repeated business element becomes
 * one BusinessClass entry in a list that is read and replaced through plain accessors.
 */
package com.brabelor.uco.clear.api.control.pojo.clearmap;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "clear-mapping")
public class ClearMapping {
	
	/**
	 * Stays null when the document has no business element, so iterate only after a null check.
	 */
	@XmlElement(name = "business")
	protected List<BusinessClass> lstBusiness;

	@XmlTransient
	public List<BusinessClass> getLstBusiness() {
		return lstBusiness;
	}

	public void setLstBusiness(List<BusinessClass> lstBusiness) {
		this.lstBusiness = lstBusiness;
	}
	
	

}
