/*
 * Holds one transaction record: sequence number, account, trade date, debit, credit and balance
 * amounts, currency, counterparty and text fields. JAXB maps each to an upper-case element through
 * its public field, and the transient getters keep the fields as the only bound properties.
 * Setters turn null into an empty string for text and zero for amounts, so values set in Java are
 * never null. JAXB sets the fields directly, so a record read from XML with an element missing
 * keeps null in that field.
 */
package com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

public class AccDetailData {

	@XmlElement(name = "FSEQNO")
	public String fSeqNo;
	
	@XmlElement(name = "ACCCODE")
	public String acccode;
	
	@XmlElement(name = "FTRADEDATE")
	public String fTradeDate;
	
	@XmlElement(name = "FDEBITMONEY")
	public BigDecimal fDebitMoney;
	
	@XmlElement(name = "FCREDITMONEY")
	public BigDecimal fCreditMoney;
	
	@XmlElement(name = "FCURRYCODE")
	public String fCurryCode;
	
	@XmlElement(name = "FOPPACCNO")
	public String fOppAccNo;
	
	@XmlElement(name = "FOPPACCNAME")
	public String fOppAccName;
	
	@XmlElement(name = "FSUMMARY")
	public String fSummary;
	
	@XmlElement(name = "FNOTE")
	public String fNote;
	
	@XmlElement(name = "FUSAGE")
	public String fUsage;
	
	/**
	 * Element names match case-sensitively, so this field binds only to a tag spelled exactly
	 * FBAlANCEMONEY, with the lower-case l.
	 */
	@XmlElement(name = "FBAlANCEMONEY")
	public BigDecimal fBalanceMoney;

	@XmlTransient
	public String getAcccode() {
		return acccode;
	}

	/**
	 * Every String setter in this class follows this rule: null is stored as "", and any other
	 * value is stored as given, so readers see a null argument and an empty string the same way.
	 */
	public void setAcccode(String acccode) {
		if (acccode == null)
			this.acccode = "";
		else
			this.acccode = acccode;
	}

	@XmlTransient
	public String getfSeqNo() {
		return fSeqNo;
	}

	public void setfSeqNo(String fSeqNo) {
		if (fSeqNo == null)
			this.fSeqNo = "";
		else
			this.fSeqNo = fSeqNo;
	}

	@XmlTransient
	public String getfTradeDate() {
		return fTradeDate;
	}

	public void setfTradeDate(String fTradeDate) {
		if (fTradeDate == null)
			this.fTradeDate = "";
		else
			this.fTradeDate = fTradeDate;
	}

	@XmlTransient
	public String getfCurryCode() {
		return fCurryCode;
	}

	public void setfCurryCode(String fCurryCode) {
		if (fCurryCode == null)
			this.fCurryCode = "";
		else
			this.fCurryCode = fCurryCode;
	}

	@XmlTransient
	public String getfOppAccNo() {
		return fOppAccNo;
	}

	public void setfOppAccNo(String fOppAccNo) {
		if (fOppAccNo == null)
			this.fOppAccNo = "";
		else
			this.fOppAccNo = fOppAccNo;
	}

	@XmlTransient
	public String getfOppAccName() {
		return fOppAccName;
	}

	public void setfOppAccName(String fOppAccName) {
		if (fOppAccName == null)
			this.fOppAccName = "";
		else
			this.fOppAccName = fOppAccName;
	}

	@XmlTransient
	public String getfSummary() {
		return fSummary;
	}

	public void setfSummary(String fSummary) {
		if (fSummary == null)
			this.fSummary = "";
		else
			this.fSummary = fSummary;
	}

	@XmlTransient
	public String getfNote() {
		return fNote;
	}

	public void setfNote(String fNote) {
		if (fNote == null)
			this.fNote = "";
		else
			this.fNote = fNote;
	}

	@XmlTransient
	public String getfUsage() {
		return fUsage;
	}

	public void setfUsage(String fUsage) {
		if (fUsage == null)
			this.fUsage = "";
		else
			this.fUsage = fUsage;
	}

	@XmlTransient
	public BigDecimal getfDebitMoney() {
		return fDebitMoney;
	}

	/**
	 * Every amount setter here stores zero for null, so summing debits or credits set through
	 * setters cannot hit a null. new BigDecimal("0") has scale 0, so it equals 0.00 under
	 * compareTo but not under equals.
	 */
	public void setfDebitMoney(BigDecimal fDebitMoney) {
		if (fDebitMoney == null)
			this.fDebitMoney = new BigDecimal("0");
		else
			this.fDebitMoney = fDebitMoney;
	}

	@XmlTransient
	public BigDecimal getfCreditMoney() {
		return fCreditMoney;
	}

	public void setfCreditMoney(BigDecimal fCreditMoney) {
		if (fCreditMoney == null)
			this.fCreditMoney = new BigDecimal("0");
		else
			this.fCreditMoney = fCreditMoney;
	}

	@XmlTransient
	public BigDecimal getfBalanceMoney() {
		return fBalanceMoney;
	}

	public void setfBalanceMoney(BigDecimal fBalanceMoney) {
		if (fBalanceMoney == null)
			this.fBalanceMoney = new BigDecimal("0");
		else
			this.fBalanceMoney = fBalanceMoney;
	}

}
