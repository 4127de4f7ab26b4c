package com.brabelor.uco.dataintegration.support.dataservice.pojo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Fields map to XML attributes of the field element, so each holds a single text value and never
 * nested content.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "field")
public class ImpField {

	/**
	 * 字段名
	 */
	@XmlAttribute(name = "fieldName",required = true)
	private String c_IF_CODE = "";

	/**
	 * c_TYPE_PRE
	 */
	@XmlAttribute(name = "typePre",required = true)
	private String c_TYPE_PRE = "";

	/**
	 * c_SF_CODE
	 */
	@XmlAttribute(name = "sourceField",required = true)
	private String c_SF_CODE = "";
	/**
	 * c_NULL_VALUE
	 */
	@XmlAttribute(name = "nullValue")
	private String c_NULL_VALUE = null;

	/**
	 * c_IF_COND
	 */
	@XmlAttribute(name = "fieldCond")
	private String c_IF_COND = null;

	/**
	 * c_Trans_Dict and c_Value_Format stay null when their attribute is absent. Empty and null may
	 * not be treated alike.
	 */
	@XmlAttribute(name = "dict")
	private String c_Trans_Dict = null;
	
	@XmlAttribute(name = "format")
	private String c_Value_Format = null;
	
	/**
	 * 数据项单条/多条/文件名的键值标识 即2 - 多条（拼接的关键字）  ，3 - 文件名（匹配的关键字）
	 *
	 * @字段 c_COND_TYPE
	 */
	@XmlAttribute(name = "condType")
	private String c_COND_TYPE = "";
	
	/**
	 * Defaults to true, so values are trimmed unless isTrim="false" is given. It is a primitive
	 * boolean, so it can never be null.
	 */
	@XmlAttribute(name = "isTrim")
	private boolean TRIM = true;

	/**
	 * c_Trans_Dict
	 * 
	 * @return the c_Trans_Dict
	 */
	public String getC_Trans_Dict() {
		return c_Trans_Dict;
	}

	/**
	 * c_Trans_Dict
	 * 
	 * @param c_Trans_Dict the c_Trans_Dict to set
	 */
	public void setC_Trans_Dict(String c_Trans_Dict) {
		this.c_Trans_Dict = c_Trans_Dict;
	}
	/**
	 * c_NULL_VALUE
	 * 
	 * @return the c_NULL_VALUE
	 */
	public String getC_NULL_VALUE() {
		return c_NULL_VALUE;
	}

	/**
	 * c_NULL_VALUE
	 * 
	 * @param c_NULL_VALUE the c_NULL_VALUE to set
	 */
	public void setC_NULL_VALUE(String c_NULL_VALUE) {
		this.c_NULL_VALUE = c_NULL_VALUE;
	}

	/**
	 * c_IF_COND
	 * 
	 * @return the c_IF_COND
	 */
	public String getC_IF_COND() {
		return c_IF_COND;
	}

	/**
	 * c_IF_COND
	 * 
	 * @param c_IF_COND the c_IF_COND to set
	 */
	public void setC_IF_COND(String c_IF_COND) {
		this.c_IF_COND = c_IF_COND;
	}

	/**
	 * c_IF_CODE
	 * @return the c_IF_CODE 
	 */
	public String getC_IF_CODE() {
		return c_IF_CODE;
	}

	/**
	 * c_IF_CODE 
	 * @param c_IF_CODE
	 *            the c_IF_CODE to set 
	 */
	public void setC_IF_CODE(String c_IF_CODE) {
		this.c_IF_CODE = c_IF_CODE;
	}

	/**
	 * c_TYPE_PRE
	 * @return the c_TYPE_PRE 
	 */
	public String getC_TYPE_PRE() {
		return c_TYPE_PRE;
	}

	/**
	 * c_TYPE_PRE 
	 * @param c_TYPE_PRE
	 *            the c_TYPE_PRE to set 
	 */
	public void setC_TYPE_PRE(String c_TYPE_PRE) {
		this.c_TYPE_PRE = c_TYPE_PRE;
	}

	/**
	 * c_SF_CODE
	 * @return the c_SF_CODE 
	 */
	public String getC_SF_CODE() {
		return c_SF_CODE;
	}
	/**
	 * c_SF_CODE 
	 * @param c_SF_CODE
	 *            the c_SF_CODE to set 
	 */

	public void setC_SF_CODE(String c_SF_CODE) {
		this.c_SF_CODE = c_SF_CODE;
	}
	
	/**
	 * c_Value_Format
	 * 
	 * @return the c_Value_Format
	 */
	public String getC_Value_Format() {
		return c_Value_Format;
	}
	
	/**
	 * c_Value_Format
	 * 
	 * @param c_Value_Format the c_Value_Format to set
	 */
	public void setC_Value_Format(String c_Value_Format) {
		this.c_Value_Format = c_Value_Format;
	}

	/**
	 * c_COND_TYPE
	 * 
	 * @return the c_COND_TYPE
	 */
	public String getC_COND_TYPE() {
		return c_COND_TYPE;
	}

	/**
	 * c_COND_TYPE
	 * 
	 * @param c_COND_TYPE the c_COND_TYPE to set
	 */
	public void setC_COND_TYPE(String c_COND_TYPE) {
		// Takes any string. Only 2 (joined keys from multiple rows) and 3 (file-name match key)
		// are documented.
		this.c_COND_TYPE = c_COND_TYPE;
	}
	/**
	 * TRIM
	 * 
	 * @return the tRIM
	 */
	public boolean isTRIM() {
		return TRIM;
	}

	/**
	 * TRIM
	 * 
	 * @param tRIM the tRIM to set
	 */
	public void setTRIM(boolean tRIM) {
		TRIM = tRIM;
	}
	
}
