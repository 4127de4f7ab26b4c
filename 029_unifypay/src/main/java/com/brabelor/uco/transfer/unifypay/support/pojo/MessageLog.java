/*
 * Holds one log record for a handled message, stored as plain Strings: identifying fields, message
 * type, product code, sequence and batch numbers, source, creator, creation time and the JSON text
 * returned by parsing. Each field has a getter and setter that store and return the value
 * unchanged, with no checks or conversion.
 */
package com.brabelor.uco.transfer.unifypay.support.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

/**
 * 报文操作日志表
 */
public class MessageLog extends AuditableParamPojo {
	/**
	 * A fixed serial version keeps serialized instances readable across builds; changing it makes
	 * objects serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 3784517706898101831L;
	/* 解析的识别字段 */
	private String c_MGR_IDEN;
	/* 交易报文类型 */
	private String c_FILE_TYPE;
	/* 产品代码 */
	private String c_PORT_CODE;
	/* 解析返回的JSON内容 */
	private String c_CONTENT;
	/* 序号 */
	private String c_SEQ_NO;
	/* 批次号 */
	private String c_PKGID;
	/* 操作人 */
	private String c_CREATE_BY;
	/* 创建时间 */
	private String c_CREATE_TIME;
	/*文件唯一字段*/
	private String c_FILE_UNIQUE_NAME;
	/*报文来源*/
	private String c_MESSAGE_RESOURCE;
	/*识别字段*/
	private String c_FUCC_IDEN;
	
	/**
	 * No field in this class has an initializer, so every getter returns null until its setter is
	 * called.
	 */
	private String c_tpl_code;
	
	/**
	 * Its accessors keep the lower-case spelling, getC_org_code and setC_org_code, so name-based
	 * mapping must match that exact case.
	 */
	private String c_org_code;

	
	/*
	 * 获取外部系统模板
	 */
	public String getC_tpl_code() {
		return c_tpl_code;
	}
	public void setC_tpl_code(String c_tpl_code) {
		this.c_tpl_code = c_tpl_code;
	}
	public String getC_org_code() {
		return c_org_code;
	}
	public void setC_org_code(String c_org_code) {
		this.c_org_code = c_org_code;
	}
	public String getC_MESSAGE_RESOURCE() {
		return c_MESSAGE_RESOURCE;
	}
	public void setC_MESSAGE_RESOURCE(String c_MESSAGE_RESOURCE) {
		this.c_MESSAGE_RESOURCE = c_MESSAGE_RESOURCE;
	}
	public String getC_FUCC_IDEN() {
		return c_FUCC_IDEN;
	}
	public void setC_FUCC_IDEN(String c_FUCC_IDEN) {
		this.c_FUCC_IDEN = c_FUCC_IDEN;
	}
	public String getC_FILE_UNIQUE_NAME() {
		return c_FILE_UNIQUE_NAME;
	}
	public void setC_FILE_UNIQUE_NAME(String c_FILE_UNIQUE_NAME) {
		this.c_FILE_UNIQUE_NAME = c_FILE_UNIQUE_NAME;
	}
	public String getC_MGR_IDEN() {
		return c_MGR_IDEN;
	}
	public void setC_MGR_IDEN(String c_MGR_IDEN) {
		this.c_MGR_IDEN = c_MGR_IDEN;
	}
	public String getC_FILE_TYPE() {
		return c_FILE_TYPE;
	}
	public void setC_FILE_TYPE(String c_FILE_TYPE) {
		this.c_FILE_TYPE = c_FILE_TYPE;
	}
	public String getC_PORT_CODE() {
		return c_PORT_CODE;
	}
	public void setC_PORT_CODE(String c_PORT_CODE) {
		this.c_PORT_CODE = c_PORT_CODE;
	}
	public String getC_CONTENT() {
		return c_CONTENT;
	}
	/**
	 * The JSON text is stored as given; nothing here parses or validates it, so malformed content
	 * only surfaces when a reader parses it.
	 */
	public void setC_CONTENT(String c_CONTENT) {
		this.c_CONTENT = c_CONTENT;
	}
	public String getC_SEQ_NO() {
		return c_SEQ_NO;
	}
	public void setC_SEQ_NO(String c_SEQ_NO) {
		this.c_SEQ_NO = c_SEQ_NO;
	}
	public String getC_PKGID() {
		return c_PKGID;
	}
	public void setC_PKGID(String c_PKGID) {
		this.c_PKGID = c_PKGID;
	}
	public String getC_CREATE_BY() {
		return c_CREATE_BY;
	}
	public void setC_CREATE_BY(String c_CREATE_BY) {
		this.c_CREATE_BY = c_CREATE_BY;
	}
	public String getC_CREATE_TIME() {
		return c_CREATE_TIME;
	}
	public void setC_CREATE_TIME(String c_CREATE_TIME) {
		this.c_CREATE_TIME = c_CREATE_TIME;
	}

}
