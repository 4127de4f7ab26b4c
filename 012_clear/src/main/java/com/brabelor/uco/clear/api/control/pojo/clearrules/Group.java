/*
 * One exchange group inside secVarRules: the id attribute names the exchange, and each sec child
 * element becomes one SecVarCvt prefix rule.
 */
package com.brabelor.uco.clear.api.control.pojo.clearrules;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlAccessorType(XmlAccessType.FIELD)
public class Group {
	/**
	 * 交易所
	 */
	@XmlAttribute(name = "id")
	protected String id;

	/**
	 * 交易所代码转换表，个数任意
	 */
	@XmlElement(name = "sec")
	protected List<SecVarCvt> SecVarCvt;

	@XmlTransient
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@XmlTransient
	public List<SecVarCvt> getSecVarCvt() {
		return SecVarCvt;
	}

	public void setSecVarCode(List<SecVarCvt> SecVarCvt) {
		this.SecVarCvt = SecVarCvt;
	}

}
