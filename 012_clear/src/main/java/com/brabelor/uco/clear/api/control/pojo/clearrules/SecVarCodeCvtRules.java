/*
 * Holds the security variety code conversion table of clearRules; each SecVarCode child element
 * becomes one SecVarCodeCvt in document order, and the list is null when no such element appears.
 */
package com.brabelor.uco.clear.api.control.pojo.clearrules;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * <p>类型描述：:证券品种类型 转换</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class SecVarCodeCvtRules {

	@XmlElement(name="SecVarCode")
	protected List<SecVarCodeCvt> secVarCode;

	@XmlTransient
	public List<SecVarCodeCvt> getSecVarCode() {
		return secVarCode;
	}

	public void setSecVarCode(List<SecVarCodeCvt> secVarCode) {
		this.secVarCode = secVarCode;
	}
	
	
	
	
}
