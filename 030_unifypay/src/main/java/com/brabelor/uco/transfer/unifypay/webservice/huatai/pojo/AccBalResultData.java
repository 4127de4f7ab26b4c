/*
 * Holds one balance result, an account code and an amount, which JAXB binds through the annotated
 * public fields. The getters are marked transient, so JAXB does not also map them as same-named
 * properties.
 */
package com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

public class AccBalResultData {

	@XmlElement(name = "ACCCODE")
	public String acccode;
	
	@XmlElement(name = "BALANCEMONEY")
	public BigDecimal balanceMoney;

	@XmlTransient
	public String getAcccode() {
		return acccode;
	}

	public void setAcccode(String acccode) {
		this.acccode = acccode;
	}

	@XmlTransient
	public BigDecimal getBalanceMoney() {
		return balanceMoney;
	}

	/**
	 * Stores zero in place of null so callers can do arithmetic on the balance. Unmarshalling
	 * writes the field directly and never calls this setter, so a missing BALANCEMONEY element
	 * still leaves the field null.
	 */
	public void setBalanceMoney(BigDecimal balanceMoney) {
		if (balanceMoney == null)
			this.balanceMoney = new BigDecimal("0");
		else
			this.balanceMoney = balanceMoney;
	}

}
