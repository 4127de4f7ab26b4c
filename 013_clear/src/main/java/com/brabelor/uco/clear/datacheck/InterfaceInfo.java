/*
 * JAXB bean for one interface element of interfaceParam.xml, bound field by field from XML
 * attributes. The getters are marked @XmlTransient so the public getter/setter pairs are not
 * mapped a second time alongside the annotated fields, which JAXB would reject as duplicate
 * properties. ExecuteDataCheck keys its lookups on the interface code and splits clearId into
 * several clear ids.
 */
package com.brabelor.uco.clear.datacheck;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 
 * 组合配置
 *
 */

public class InterfaceInfo {

	//接口代码
	@XmlAttribute(name = "interfaceCode", required = true)
	private String c_CFG_CODE;

	//接口名称
	@XmlAttribute(name = "interfaceName", required = true)
	private String c_CFG_NAME;

	//清算编号
	@XmlAttribute(name = "clearId", required = true)
	private String clearId;

	//数据表名
	@XmlAttribute(name = "tableName", required = true)
	private String C_TABLE_NAME;

	//读取模式
	@XmlAttribute(name = "readMode", required = false)
	private String C_READ_MODE = " ";

	//股东代码
	@XmlAttribute(name = "gdCode", required = false)
	private String C_SH_ACC_CODE;

	// 席位代码
	@XmlAttribute(name = "xwCode", required = false)
	private String C_TD_CHAN_CODE;

	// 客户编号
	@XmlAttribute(name = "khbh", required = false)
	private String C_CLIENT_CODE;

	// 资金帐号
	@XmlAttribute(name = "zjzh", required = false)
	private String C_CA_CODE;

	// 场景代码
	@XmlAttribute(name = "sceneCode", required = false)
	private String C_SCENE_CODE;

	// 组合群代码
	@XmlAttribute(name = "groupCode", required = false)
	private String C_GROUP_CODE;

	// 交易编码
	@XmlAttribute(name = "transCode", required = false)
	private String C_TRANS_CODE;

	// 证券代码
	@XmlAttribute(name = "zcdm", required = false)
	private String zcdm;

	// 组合代码
	@XmlAttribute(name = "portCode", required = false)
	private String portCode;

	// 清算日期
	@XmlAttribute(name = "clearDate", required = false)
	private String clearDate;

	//执行类名
	@XmlAttribute(name = "executeClass", required = false)
	protected String executeClass;

	// 条件SQL
	@XmlAttribute(name = "conditionSql", required = false)
	private String conditionSql;

	/**
	 * Holds the interfaceCode attribute. ExecuteDataCheck uses it as the key of both of its maps,
	 * so a repeated code overwrites the earlier entry.
	 */
	@XmlTransient
	public String getC_CFG_CODE() {
		return c_CFG_CODE;
	}

	public void setC_CFG_CODE(String c_CFG_CODE) {
		this.c_CFG_CODE = c_CFG_CODE;
	}

	/**
	 * Holds interfaceName, the value stored against the code in each clear id's map.
	 */
	@XmlTransient
	public String getC_CFG_NAME() {
		return c_CFG_NAME;
	}

	public void setC_CFG_NAME(String c_CFG_NAME) {
		this.c_CFG_NAME = c_CFG_NAME;
	}

	/**
	 * Raw clearId attribute, which may hold several ids joined by the separator that
	 * ExecuteDataCheck splits on.
	 */
	@XmlTransient
	public String getClearId() {
		return clearId;
	}

	public void setClearId(String clearId) {
		this.clearId = clearId;
	}

	/**
	 * Holds tableName. Like interfaceCode, interfaceName and clearId, it is declared required;
	 * every other attribute except readMode is optional and stays null when absent.
	 */
	@XmlTransient
	public String getC_TABLE_NAME() {
		return C_TABLE_NAME;
	}

	public void setC_TABLE_NAME(String c_TABLE_NAME) {
		C_TABLE_NAME = c_TABLE_NAME;
	}

	/**
	 * Returns a single space, not null, when the readMode attribute is absent, because the field
	 * initializer is kept unless unmarshalling sets the field.
	 */
	@XmlTransient
	public String getC_READ_MODE() {
		return C_READ_MODE;
	}

	public void setC_READ_MODE(String c_READ_MODE) {
		C_READ_MODE = c_READ_MODE;
	}

	/**
	 * The XML names differ from these accessors: gdCode, xwCode, khbh and zjzh feed this getter
	 * and the next three, in that order.
	 */
	@XmlTransient
	public String getC_SH_ACC_CODE() {
		return C_SH_ACC_CODE;
	}

	public void setC_SH_ACC_CODE(String c_SH_ACC_CODE) {
		C_SH_ACC_CODE = c_SH_ACC_CODE;
	}

	@XmlTransient
	public String getC_TD_CHAN_CODE() {
		return C_TD_CHAN_CODE;
	}

	public void setC_TD_CHAN_CODE(String c_TD_CHAN_CODE) {
		C_TD_CHAN_CODE = c_TD_CHAN_CODE;
	}

	@XmlTransient
	public String getC_CLIENT_CODE() {
		return C_CLIENT_CODE;
	}

	public void setC_CLIENT_CODE(String c_CLIENT_CODE) {
		C_CLIENT_CODE = c_CLIENT_CODE;
	}

	@XmlTransient
	public String getC_CA_CODE() {
		return C_CA_CODE;
	}

	public void setC_CA_CODE(String c_CA_CODE) {
		C_CA_CODE = c_CA_CODE;
	}

	/**
	 * Holds the sceneCode attribute; groupCode and transCode likewise feed the next two getters.
	 */
	@XmlTransient
	public String getC_SCENE_CODE() {
		return C_SCENE_CODE;
	}

	public void setC_SCENE_CODE(String c_SCENE_CODE) {
		C_SCENE_CODE = c_SCENE_CODE;
	}

	@XmlTransient
	public String getC_GROUP_CODE() {
		return C_GROUP_CODE;
	}

	public void setC_GROUP_CODE(String c_GROUP_CODE) {
		C_GROUP_CODE = c_GROUP_CODE;
	}

	@XmlTransient
	public String getC_TRANS_CODE() {
		return C_TRANS_CODE;
	}

	public void setC_TRANS_CODE(String c_TRANS_CODE) {
		C_TRANS_CODE = c_TRANS_CODE;
	}

	/**
	 * Holds the zcdm attribute; portCode, clearDate, executeClass and conditionSql likewise keep
	 * their XML names.
	 */
	@XmlTransient
	public String getZcdm() {
		return zcdm;
	}

	public void setZcdm(String zcdm) {
		this.zcdm = zcdm;
	}

	@XmlTransient
	public String getPortCode() {
		return portCode;
	}

	public void setPortCode(String portCode) {
		this.portCode = portCode;
	}

	@XmlTransient
	public String getClearDate() {
		return clearDate;
	}

	public void setClearDate(String clearDate) {
		this.clearDate = clearDate;
	}

	/**
	 * executeClass is protected, unlike the other fields, so subclasses and same-package classes
	 * can reach it directly.
	 */
	@XmlTransient
	public String getExecuteClass() {
		return executeClass;
	}

	public void setExecuteClass(String executeClass) {
		this.executeClass = executeClass;
	}

	@XmlTransient
	public String getConditionSql() {
		return conditionSql;
	}

	public void setConditionSql(String conditionSql) {
		this.conditionSql = conditionSql;
	}

}
