/*
 * Binds four child elements, ServerCode, ServerName, ServerClass and ClassMethod, to strings;
 * ServerMode nests one of these objects under its ServerConfig element.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.readme;

import com.brabelor.framework.api.common.co.BasePojo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
* @ClassName: ElemServer
* @Description 服务执行配置
*/
@XmlAccessorType(XmlAccessType.FIELD)
public class ElemServer extends BasePojo {

	/**
	 * Static, so JAXB field access ignores it and it is never written to XML.
	 */
	protected static final long serialVersionUID = 1L;

	/**
	 * 服务编码
	 */
	@XmlElement( name = "ServerCode" )
	protected String c_SERVER_CODE = "";
	
	/**
	 * 服务名称
	 */
	@XmlElement( name = "ServerName" )
	protected String c_SERVER_NAME = "";
	
	/**
	 * 执行类名称
	 */
	@XmlElement( name = "ServerClass" )
	protected String c_SERVER_CLASS = "";
	
	/**
	 * 执行方法
	 */
	@XmlElement( name = "ClassMethod" )
	protected String c_SERVER_METHOD = "";

	/**
	 * All four fields default to empty strings, so a missing element reads back as empty, and an
	 * unset object is marshalled with empty elements rather than without them.
	 */
	public String getC_SERVER_CODE() {
		return c_SERVER_CODE;
	}

	public void setC_SERVER_CODE(String cSERVERCODE) {
		c_SERVER_CODE = cSERVERCODE;
	}

	public String getC_SERVER_NAME() {
		return c_SERVER_NAME;
	}

	public void setC_SERVER_NAME(String cSERVERNAME) {
		c_SERVER_NAME = cSERVERNAME;
	}

	public String getC_SERVER_CLASS() {
		return c_SERVER_CLASS;
	}

	public void setC_SERVER_CLASS(String cSERVERCLASS) {
		c_SERVER_CLASS = cSERVERCLASS;
	}

	public String getC_SERVER_METHOD() {
		return c_SERVER_METHOD;
	}

	public void setC_SERVER_METHOD(String cSERVERMETHOD) {
		c_SERVER_METHOD = cSERVERMETHOD;
	}



	
}
