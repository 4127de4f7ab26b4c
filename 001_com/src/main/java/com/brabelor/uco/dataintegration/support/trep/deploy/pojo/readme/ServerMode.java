/*
 * Binds a mode attribute and two optional children through JAXB field access: ServerConfig as an
 * ElemServer and SqlConfig as a SqlConfig.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.readme;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
* @ClassName: ServerMode
* @Description 服务配置
*/
@XmlAccessorType(XmlAccessType.FIELD)
public class ServerMode {

	/**
	 * 配置类型
	 */
	@XmlAttribute( name = "mode" )
	protected String c_Mode = "";
	
	/**
	 * 服务执行配置
	 */
	@XmlElement( name = "ServerConfig" )
	protected ElemServer elemServer;
	
	/**
	 * Sql配置
	 */
	@XmlElement( name = "SqlConfig" )
	protected SqlConfig sqlConfig;

	public String getC_Mode() {
		return c_Mode;
	}

	public void setC_Mode(String cMode) {
		c_Mode = cMode;
	}

	/**
	 * Both child objects start null and get filled only when their element is present, so code
	 * reading this configuration may need to check each for null; mode instead defaults to an
	 * empty string.
	 */
	public ElemServer getElemServer() {
		return elemServer;
	}

	public void setElemServer(ElemServer elemServer) {
		this.elemServer = elemServer;
	}

	public SqlConfig getSqlConfig() {
		return sqlConfig;
	}

	public void setSqlConfig(SqlConfig sqlConfig) {
		this.sqlConfig = sqlConfig;
	}
	
	
}
