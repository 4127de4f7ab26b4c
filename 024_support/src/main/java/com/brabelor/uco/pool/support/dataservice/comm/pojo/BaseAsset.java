/*
 * Holds five string fields on the framework's auditable parameter pojo through plain getters and
 * setters. Each starts as an empty string, so a new instance returns "" rather than null, but a
 * setter given null stores null.
 */
package com.brabelor.uco.pool.support.dataservice.comm.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

public class BaseAsset  extends AuditableParamPojo {
	private static final long serialVersionUID = 1L;
	private String c_PORT_CODE = "";
	private String c_VOC_CODE = "";
	private String c_VOC_NAME = "";
	private String c_DV_VOC_TYPE = "";
	private String c_DESC = "";
	public String getC_DESC() {
		return c_DESC;
	}

	public void setC_DESC(String c_DESC) {
		this.c_DESC = c_DESC;
	}

	public String getC_PORT_CODE() {
		return c_PORT_CODE;
	}

	public void setC_PORT_CODE(String c_PORT_CODE) {
		this.c_PORT_CODE = c_PORT_CODE;
	}

	public String getC_VOC_CODE() {
		return c_VOC_CODE;
	}

	public void setC_VOC_CODE(String c_VOC_CODE) {
		this.c_VOC_CODE = c_VOC_CODE;
	}

	public String getC_VOC_NAME() {
		return c_VOC_NAME;
	}

	public void setC_VOC_NAME(String c_VOC_NAME) {
		this.c_VOC_NAME = c_VOC_NAME;
	}

	public String getC_DV_VOC_TYPE() {
		return c_DV_VOC_TYPE;
	}

	public void setC_DV_VOC_TYPE(String c_DV_VOC_TYPE) {
		this.c_DV_VOC_TYPE = c_DV_VOC_TYPE;
	}

	/**
	 * Static accessor for the serialization constant; it always returns 1 and reads no instance
	 * state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	

	
	
}
