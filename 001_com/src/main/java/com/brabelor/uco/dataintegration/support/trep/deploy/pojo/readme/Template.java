/*
 * Binds the Standard element of a Readme: a dataDimension attribute plus the TempCode, TempName,
 * TempVersion, TempType, InsName, InsSuff, TempSecurity and TempDesc child elements, all as
 * strings defaulting to empty.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.readme;

import com.brabelor.framework.api.common.co.BasePojo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * FIELD access binds every non-static, non-transient field, so c_TEMP_SUFFIX, which has no
 * annotation, is still read and written as a child element whose default name comes from the
 * field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Template extends BasePojo {

	/**
	 * 数据维度
	 */
	@XmlAttribute( name = "dataDimension" )
	protected String dataDimension = "";

	/**
	 * 模板编码
	 */
	@XmlElement( name = "TempCode" )
	protected String c_TEMP_CODE = "";

	/**
	 * 模板名称
	 */
	@XmlElement( name = "TempName" )
	protected String c_TEMP_NAME = "";

	/**
	 * 模板版本
	 */
	@XmlElement( name = "TempVersion" )
	protected String c_TEMP_VERSION = "";

	/**
	 * 模板类型
	 */
	@XmlElement( name = "TempType" )
	protected String c_DV_TEMP_TYPE = "";

	/**
	 * 单证名称
	 */
	@XmlElement( name = "InsName" )
	protected String c_INS_NAME = "";

	/**
	 * 单证后缀
	 */
	@XmlElement( name = "InsSuff" )
	protected String c_INS_SUFF = "";

	/**
	 * 模板后缀
	 */
	protected String c_TEMP_SUFFIX = "";

	/**
	 * 模板加密模式
	 */
	@XmlElement( name = "TempSecurity" )
	protected String c_TEMP_SECURITY = "";

	/**
	 * 模板描述
	 */
	@XmlElement( name = "TempDesc" )
	protected String c_DESC = "";

	/**
	 * Declared after the bound fields but static, so JAXB skips it.
	 */
	protected static final long serialVersionUID = 1L;

	/**
	 * The empty-string defaults matter on both sides: an element missing from the input leaves its
	 * field empty instead of null, and an unset field is still marshalled as an empty element or
	 * attribute.
	 */
	public String getDataDimension() {
		return dataDimension;
	}

	public void setDataDimension(String dataDimension) {
		this.dataDimension = dataDimension;
	}

	public String getC_TEMP_CODE() {
		return c_TEMP_CODE;
	}

	public void setC_TEMP_CODE(String cTEMPCODE) {
		c_TEMP_CODE = cTEMPCODE;
	}

	public String getC_TEMP_NAME() {
		return c_TEMP_NAME;
	}

	public void setC_TEMP_NAME(String cTEMPNAME) {
		c_TEMP_NAME = cTEMPNAME;
	}

	public String getC_TEMP_VERSION() {
		return c_TEMP_VERSION;
	}

	public void setC_TEMP_VERSION(String cTEMPVERSION) {
		c_TEMP_VERSION = cTEMPVERSION;
	}

	public String getC_DV_TEMP_TYPE() {
		return c_DV_TEMP_TYPE;
	}

	public void setC_DV_TEMP_TYPE(String cDVTEMPTYPE) {
		c_DV_TEMP_TYPE = cDVTEMPTYPE;
	}

	/**
	 * No explicit XML name is tied to this field, unlike the others, so renaming it would change
	 * the bound element name.
	 */
	public String getC_TEMP_SUFFIX() {
		return c_TEMP_SUFFIX;
	}

	public void setC_TEMP_SUFFIX(String cTEMPSUFFIX) {
		c_TEMP_SUFFIX = cTEMPSUFFIX;
	}

	public String getC_TEMP_SECURITY() {
		return c_TEMP_SECURITY;
	}

	public void setC_TEMP_SECURITY(String cTEMPSECURITY) {
		c_TEMP_SECURITY = cTEMPSECURITY;
	}

	public String getC_DESC() {
		return c_DESC;
	}

	public void setC_DESC(String cDESC) {
		c_DESC = cDESC;
	}

	public String getC_INS_NAME() {
		return c_INS_NAME;
	}

	public void setC_INS_NAME(String cINSNAME) {
		c_INS_NAME = cINSNAME;
	}

	public String getC_INS_SUFF() {
		return c_INS_SUFF;
	}

	public void setC_INS_SUFF(String cINSSUFF) {
		c_INS_SUFF = cINSSUFF;
	}


}
