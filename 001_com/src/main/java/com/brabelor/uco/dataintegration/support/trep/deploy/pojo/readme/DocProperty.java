/*
 * Maps one Element entry of the ElemConfig list to strings: a template code plus seven attributes
 * from ElemCode to ElemValue. ListProperty collects these entries, and Readme reaches them through
 * ListProperty.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.readme;

import com.brabelor.framework.api.common.co.BasePojo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * FIELD access binds every non-static field, so the unannotated c_TEMP_CODE is still bound, as a
 * child element under a default name rather than as an attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class DocProperty extends BasePojo{

	/**
	 * Static, so JAXB field access skips it and it never appears in the XML.
	 */
	protected static final long serialVersionUID = 1L;

	/**
	 * 模板编码
	 */
	protected String c_TEMP_CODE = "";
	
	/**
	 * 属性编码
	 */
	@XmlAttribute( name = "ElemCode" )
	protected String c_ELEMENT_CODE = "";

	/**
	 * 属性名称
	 */
	@XmlAttribute( name = "ElemName" )
	protected String c_ELEMENT_NAME = "";
	
	/**
	 * 参数取值方式
	 */
	@XmlAttribute( name = "ElemType" )
	protected String c_DV_ELEMENT_TYPE = "";
	
	/**
	 * 执行服务
	 */
	@XmlAttribute( name = "ServiceCode" )
	protected String c_SERVER_CODE = null;
	
	/**
	 * 所属虚拟字段
	 */
	@XmlAttribute( name = "VocCode" )
	protected String c_VOC_CODE = null;
	
	/**
	 * 虚拟字段执行时机
	 */
	@XmlAttribute( name = "VocType" )
	protected String c_DV_VOC_TYPE = null;
	
	/**
	 * 属性取值方式为固定取值或者动态取值时的值
	 */
	@XmlAttribute( name = "ElemValue" )
	protected String c_ELEMENT_VALUE = null;

	/**
	 * Renaming c_TEMP_CODE would change its XML element name, because no annotation pins that name
	 * down.
	 */
	public String getC_TEMP_CODE() {
		return c_TEMP_CODE;
	}

	public void setC_TEMP_CODE(String cTEMPCODE) {
		c_TEMP_CODE = cTEMPCODE;
	}

	public String getC_ELEMENT_CODE() {
		return c_ELEMENT_CODE;
	}

	public void setC_ELEMENT_CODE(String cELEMENTCODE) {
		c_ELEMENT_CODE = cELEMENTCODE;
	}

	public String getC_ELEMENT_NAME() {
		return c_ELEMENT_NAME;
	}

	public void setC_ELEMENT_NAME(String cELEMENTNAME) {
		c_ELEMENT_NAME = cELEMENTNAME;
	}

	public String getC_DV_ELEMENT_TYPE() {
		return c_DV_ELEMENT_TYPE;
	}

	public void setC_DV_ELEMENT_TYPE(String cDVELEMENTTYPE) {
		c_DV_ELEMENT_TYPE = cDVELEMENTTYPE;
	}

	/**
	 * ServiceCode, VocCode, VocType and ElemValue start null, so JAXB leaves them out of the
	 * output when unset. ElemCode, ElemName and ElemType start empty, so they are always written,
	 * as empty attributes if nothing was set.
	 */
	public String getC_SERVER_CODE() {
		return c_SERVER_CODE;
	}

	public void setC_SERVER_CODE(String cSERVERCODE) {
		c_SERVER_CODE = cSERVERCODE;
	}

	public String getC_VOC_CODE() {
		return c_VOC_CODE;
	}

	public void setC_VOC_CODE(String cVOCCODE) {
		c_VOC_CODE = cVOCCODE;
	}

	public String getC_DV_VOC_TYPE() {
		return c_DV_VOC_TYPE;
	}

	public void setC_DV_VOC_TYPE(String cDVVOCTYPE) {
		c_DV_VOC_TYPE = cDVVOCTYPE;
	}

	public String getC_ELEMENT_VALUE() {
		return c_ELEMENT_VALUE;
	}

	public void setC_ELEMENT_VALUE(String cELEMENTVALUE) {
		c_ELEMENT_VALUE = cELEMENTVALUE;
	}




}
