/*
 * Binds the dsprules element of a table mapping, collecting every nested dsp element into lstDsp
 * in document order. TableMap holds one instance.
 */
package com.brabelor.uco.clear.framework.control.pojo.convertmap;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * <p>
 * Title: qs-clear
 * </p>
 * 
 * @Package com.brabelor.uco.clear.framework.control.pojo.convertmap
 * @ClassName DspRules
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class DspRules {
	/**
	 * Starts as null until JAXB or the setter fills it.
	 */
	@XmlElement(name = "dsp")
	protected List<Dsp> lstDsp = null;

	public List<Dsp> getLstDsp() {
		return lstDsp;
	}

	public void setLstDsp(List<Dsp> lstDsp) {
		this.lstDsp = lstDsp;
	}

}
