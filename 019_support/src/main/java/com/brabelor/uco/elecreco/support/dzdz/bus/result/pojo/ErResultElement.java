/*
 * Holds one result row as strings and binds it to XML through JAXB annotations on the fields, each
 * under the element name in its @XmlElement. The getters are marked @XmlTransient so each value is
 * bound once, through its field, and not also as a property. Fields that start at "0.000000" or
 * "0" and have blank-checking setters keep that default when given blank input. The RESULT, NOTE
 * and DEALER setters wrap their input in a CDATA section.
 */
package com.brabelor.uco.elecreco.support.dzdz.bus.result.pojo;

import dzdz.common.RecordElement;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

public class ErResultElement  extends RecordElement {

	
	@XmlElement(name = "RESULT")
	public String c_RESULT = " ";
	@XmlElement(name = "REF_NO")
	private String c_REF_NO = "";	
	@XmlElement(name = "FXMDMB")
	private String c_B_CODE = "";	
	@XmlElement(name = "FXMDMD")
	private String c_D_CODE = "";
	@XmlElement(name = "BJE")
	private String n_B_JE = "0.000000"; 
	@XmlElement(name = "DJE")
	private String n_D_JE = "0.000000";
	@XmlElement(name = "BSL")
	private String n_B_SL = "0";
	@XmlElement(name = "DSL")
	private String n_D_SL = "0";	
	@XmlElement(name = "NOTE")
	private String c_NOTE = "";
	@XmlElement(name = "CHECK_FLAG")
	private String c_CHECK_FLAG = "0.000000";	
	@XmlElement(name = "DEALER")
	private String c_DEALER = "0.000000";
	@XmlElement(name = "TIME")
	private String d_TIME = "";	
	/**
	 * BJEO/DJEO and BJET/DJET are the same strings that ErResultColumnName uses as column names
	 * for n_B_JE1/n_D_JE1 and n_B_JE2/n_D_JE2.
	 */
	@XmlElement(name = "BJEO")
	private String n_B_JEO = "0.000000";	
	@XmlElement(name = "DJEO")
	private String n_D_JEO = "0.000000";	
	@XmlElement(name = "BJET")
	private String n_B_JET = "0.000000";	
	@XmlElement(name = "DJET")
	private String n_D_JET = "0.000000";	
	/**
	 * Fields 3 to 5 are written as BJETH/DJETH, BJEF/DJEF and BJEFI/DJEFI, not as the
	 * N_B_JE3-style column names in ErResultColumnName.
	 */
	@XmlElement(name = "BJETH")
	private String n_B_JE3 = "0.000000";	
	@XmlElement(name = "DJETH")
	private String n_D_JE3 = "0.000000";	
	@XmlElement(name = "BJEF")
	private String n_B_JE4 = "0.000000";	
	@XmlElement(name = "DJEF")
	private String n_D_JE4 = "0.000000";	
	@XmlElement(name = "BJEFI")
	private String n_B_JE5 = "0.000000";	
	@XmlElement(name = "DJEFI")
	private String n_D_JE5 = "0.000000";	
	@XmlElement(name="BBY1")
	private String c_B_BY1 = "0.000000";	
	@XmlElement(name="DBY1")
	private String c_D_BY1 = "0.000000";
	
	@XmlTransient
	public String getC_RESULT() {
		return c_RESULT;
	}
	public void setC_RESULT(String cRESULT) {
		// For example "a<b" becomes "<![CDATA[a<b]]>", and null becomes "<![CDATA[null]]>". The
		// getter returns the wrapped form, so passing its result back in wraps the text twice.
		c_RESULT =  "<![CDATA[" + cRESULT + "]]>";
	}
	@XmlTransient
	public String getC_REF_NO() {
		return c_REF_NO;
	}
	public void setC_REF_NO(String cREFNO) {
		c_REF_NO = cREFNO;
	}
	@XmlTransient
	public String getC_B_CODE() {
		return c_B_CODE;
	}
	public void setC_B_CODE(String cBCODE) {
		c_B_CODE = cBCODE;
	}
	@XmlTransient
	public String getC_D_CODE() {
		return c_D_CODE;
	}
	public void setC_D_CODE(String cDCODE) {
		c_D_CODE = cDCODE;
	}
	@XmlTransient
	public String getN_B_JE() {
		return n_B_JE;
	}
	public void setN_B_JE(String nBJE) {
		// Blank input such as "  " leaves the current value, at first "0.000000", unchanged. Null
		// throws NullPointerException from trim(). The other blank-checking setters below follow
		// the same rule.
		if (nBJE.trim().length()>0){
			n_B_JE = nBJE;
		}
	}
	@XmlTransient
	public String getN_D_JE() {
		return n_D_JE;
	}
	public void setN_D_JE(String nDJE) {
		if (nDJE.trim().length()>0){
			n_D_JE = nDJE;
		}		
	}
	@XmlTransient
	public String getN_B_SL() {
		return n_B_SL;
	}
	public void setN_B_SL(String nBSL) {
		// The default here is "0", not the six-decimal zero, and blank input keeps it.
		if (nBSL.trim().length()>0){
			n_B_SL = nBSL;
		}		
	}
	@XmlTransient
	public String getN_D_SL() {
		return n_D_SL;
	}
	public void setN_D_SL(String nDSL) {
		if (nDSL.trim().length()>0){
			n_D_SL = nDSL;
		}		
	}
	@XmlTransient
	public String getC_NOTE() {
		return c_NOTE;
	}
	public void setC_NOTE(String cNOTE) {
		// Same wrapping as setC_RESULT. If this setter is never called, the field stays an
		// unwrapped empty string.
		c_NOTE = "<![CDATA[" + cNOTE + "]]>";
	}
	@XmlTransient
	public String getC_CHECK_FLAG() {
		return c_CHECK_FLAG;
	}
	public void setC_CHECK_FLAG(String cCHECKFLAG) {
		// There is no blank check, so an empty string replaces the default.
		c_CHECK_FLAG = cCHECKFLAG;
	}
	@XmlTransient
	public String getC_DEALER() {
		return c_DEALER;
	}
	public void setC_DEALER(String cDEALER) {
		c_DEALER = "<![CDATA[" + cDEALER + "]]>";;
	}
	@XmlTransient
	public String getD_TIME() {
		return d_TIME;
	}
	public void setD_TIME(String dTIME) {
		// Stored as given, with no blank check and no wrapping.
		d_TIME = dTIME;
	}
	@XmlTransient
	public String getN_B_JEO() {
		return n_B_JEO;
	}
	public void setN_B_JEO(String nBJEO) {
		if (nBJEO.trim().length()>0){
			n_B_JEO = nBJEO;
		}			
	}
	@XmlTransient
	public String getN_D_JEO() {
		return n_D_JEO;
	}
	public void setN_D_JEO(String nDJEO) {
		if (nDJEO.trim().length()>0){
			n_D_JEO = nDJEO;
		}					
	}
	@XmlTransient
	public String getN_B_JET() {
		return n_B_JET;
	}
	public void setN_B_JET(String nBJET) {
		if (nBJET.trim().length()>0){
			n_B_JET = nBJET;
		}			
	}
	@XmlTransient
	public String getN_D_JET() {
		return n_D_JET;
	}
	public void setN_D_JET(String nDJET) {
		if (nDJET.trim().length()>0){
			n_D_JET = nDJET;
		}			
	}
	@XmlTransient
	public String getN_B_JE3() {
		return n_B_JE3;
	}
	public void setN_B_JE3(String nBJE3) {
		if (nBJE3.trim().length()>0){
			n_B_JE3 = nBJE3;
		}					
	}
	@XmlTransient
	public String getN_D_JE3() {
		return n_D_JE3;
	}
	public void setN_D_JE3(String nDJE3) {
		if (nDJE3.trim().length()>0){
			n_D_JE3 = nDJE3;
		}					
	}
	@XmlTransient
	public String getN_B_JE4() {
		return n_B_JE4;
	}
	public void setN_B_JE4(String nBJE4) {
		if (nBJE4.trim().length()>0){
			n_B_JE4 = nBJE4;
		}					
	}
	@XmlTransient
	public String getN_D_JE4() {
		return n_D_JE4;
	}
	public void setN_D_JE4(String nDJE4) {
		if (nDJE4.trim().length()>0){
			n_D_JE4 = nDJE4;
		}					
	}
	@XmlTransient
	public String getN_B_JE5() {
		return n_B_JE5;
	}
	public void setN_B_JE5(String nBJE5) {
		if (nBJE5.trim().length()>0){
			n_B_JE5 = nBJE5;
		}					
	}
	@XmlTransient
	public String getN_D_JE5() {
		return n_D_JE5;
	}
	public void setN_D_JE5(String nDJE5) {
		if (nDJE5.trim().length()>0){
			n_D_JE5 = nDJE5;
		}					
	}
	@XmlTransient
	public String getC_B_BY1() {
		return c_B_BY1;
	}
	public void setC_B_BY1(String cBBY1) {
		// The BY1 fields share the "0.000000" default and the blank-keeping rule of the JE fields.
		if (cBBY1.trim().length()>0){
			c_B_BY1 = cBBY1;
		}					
	}
	@XmlTransient
	public String getC_D_BY1() {
		return c_D_BY1;
	}
	public void setC_D_BY1(String cDBY1) {
		if (cDBY1.trim().length()>0){
			c_D_BY1 = cDBY1;
		}					
	}
	
}
