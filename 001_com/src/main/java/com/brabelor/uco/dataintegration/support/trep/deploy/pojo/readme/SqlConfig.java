/*
 * Binds the SqlCode, SqlName and Sql child elements to three strings, each empty by default;
 * ServerMode nests this object under SqlConfig.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.readme;

import com.brabelor.framework.api.common.co.BasePojo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * Sql配置
 */
@XmlAccessorType( XmlAccessType.FIELD )
public class SqlConfig extends BasePojo {

	/**
	 * 序列化Id
	 */
	private static final long serialVersionUID = 2809716269243557555L;

	/**
	 * Sql代码
	 */
	@XmlElement( name = "SqlCode" )
	protected String c_SQL_CODE = "";

	/**
	 * Sql名称
	 */
	@XmlElement( name = "SqlName" )
	protected String c_SQL_NAME = "";

	/**
	 * Sql语句
	 */
	@XmlElement( name = "Sql" )
	protected String c_SQL = "";

	/**
	 * The statement text is taken as-is from the Sql element. Because of the empty defaults, an
	 * unset object marshals with empty elements, and the private static serialVersionUID is not
	 * bound.
	 */
	public String getC_SQL_CODE() {
		return c_SQL_CODE;
	}

	public void setC_SQL_CODE(String cSQLCODE) {
		c_SQL_CODE = cSQLCODE;
	}

	public String getC_SQL_NAME() {
		return c_SQL_NAME;
	}

	public void setC_SQL_NAME(String cSQLNAME) {
		c_SQL_NAME = cSQLNAME;
	}

	public String getC_SQL() {
		return c_SQL;
	}

	public void setC_SQL(String cSQL) {
		c_SQL = cSQL;
	}


}
