/*
 * Root of a clearRules XML document that gathers three rule sets, each bound by JAXB from its own
 * child element: market conversion, security variety code conversion, and exchange-grouped
 * code-prefix rules. Callers pull each set through its getter, and a missing child element leaves
 * that field null.
 */
package com.brabelor.uco.clear.api.control.pojo.clearrules;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 *  <p>类型描述：</p>:清算参数
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name="clearRules")
public class ClearRules {

	/**
	 * The element is named mktCvtRules while the field is mktRules, so renaming the field leaves
	 * the XML unchanged.
	 */
	@XmlElement(name="mktCvtRules")
	protected MktCvtRules mktRules;
	
	@XmlElement(name="secVarCodeCvtRules")
	protected SecVarCodeCvtRules secVarCodeCvtRules;
	
	@XmlElement(name="secVarRules")
	protected SecVarRules secVarRules;

	@XmlTransient
	public SecVarRules getSecVarRules() {
		return secVarRules;
	}

	public void setSecVarRules(SecVarRules secVarRules) {
		this.secVarRules = secVarRules;
	}

	@XmlTransient
	public SecVarCodeCvtRules getSecVarCodeCvtRules() {
		return secVarCodeCvtRules;
	}

	public void setSecVarCodeCvtRules(SecVarCodeCvtRules secVarCodeCvtRules) {
		this.secVarCodeCvtRules = secVarCodeCvtRules;
	}

	@XmlTransient
	public MktCvtRules getMktRules() {
		return mktRules;
	}

	public void setMktRules(MktCvtRules mktRules) {
		this.mktRules = mktRules;
	}
	
	
	
	
}
