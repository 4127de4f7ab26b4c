/*
 * One prefix rule read from the attributes of a sec element: secfixcode is a LIKE-style pattern
 * and varcode is the variety it yields.
 */
package com.brabelor.uco.clear.api.control.pojo.clearrules;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

/**
 * <p>类型描述：:证券品种代码 模糊匹配规则</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class SecVarCvt {

	/**
	 * getSecVar compares this whole value against the first three characters of a code plus %, for
	 * example 600%, so patterns of any other shape never match there.
	 */
	@XmlAttribute(name="secfixcode")
	protected String secfixcode;
	
	@XmlAttribute(name="varcode")
	protected String varcode;

	@XmlTransient
	public String getVarcode() {
		return varcode;
	}

	public void setVarcode(String varcode) {
		this.varcode = varcode;
	}

	@XmlTransient
	public String getSecfixcode() {
		return secfixcode;
	}

	public void setSecfixcode(String secfixcode) {
		this.secfixcode = secfixcode;
	}
	
	
	
	
}
