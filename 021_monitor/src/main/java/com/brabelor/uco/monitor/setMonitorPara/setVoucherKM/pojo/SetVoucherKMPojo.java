/*
 * Holds one voucher-subject row (portfolio, business type, subject, direction and code). On a
 * request object it also carries a list of child rows and a shared UUID. SetVoucherKMService reads
 * the request's portfolio fields and its child list, then clones the request once per child to
 * build the records it saves, updates or audits.
 */
package com.brabelor.uco.monitor.setMonitorPara.setVoucherKM.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

import java.util.List;

/**
* @describe 凭证科目界面实体类
*/
public class SetVoucherKMPojo extends AuditableParamPojo {
	
	private static final long serialVersionUID = 1L;

	/**
	 * The seven string fields start as empty strings, so their getters return "" rather than null
	 * until set; the list and UUID fields start as null.
	 */
	private String C_PORT_CODE = "";//组合代码

	private String C_PORT_NAME = "";//组合名称

	private String C_BIZ_TYPE = "";//业务类型

	private String C_BIZ_TYPE_NAME = "";//业务类型名称

	private String C_KM_CODE = "";//科目

	private String C_WAY = "";//方向

	private String C_DAI_CODE = "";//业务代码
	
	/**
	 * Read by the service's insert and generateData to expand one request into one record per
	 * entry; when null, generateData keeps the request as a single record.
	 */
	private List<SetVoucherKMPojo> setVoucherKMPojoList;//一个组合可以设置多个业务类型，这里用来保存界面添加/修改的数据集合
	
	/**
	 * Set by the service's insert to one value per portfolio, shared by every record generated for
	 * that portfolio.
	 */
	private String c_UUID;//一个组合可以设置多个业务类型，这里用作一次保存的唯一标识

	public String getC_PORT_CODE() {
		return C_PORT_CODE;
	}

	public void setC_PORT_CODE(String c_PORT_CODE) {
		C_PORT_CODE = c_PORT_CODE;
	}

	public String getC_PORT_NAME() {
		return C_PORT_NAME;
	}

	public void setC_PORT_NAME(String c_PORT_NAME) {
		C_PORT_NAME = c_PORT_NAME;
	}

	public String getC_BIZ_TYPE() {
		return C_BIZ_TYPE;
	}

	public void setC_BIZ_TYPE(String c_BIZ_TYPE) {
		C_BIZ_TYPE = c_BIZ_TYPE;
	}

	public String getC_BIZ_TYPE_NAME() {
		return C_BIZ_TYPE_NAME;
	}

	public void setC_BIZ_TYPE_NAME(String c_BIZ_TYPE_NAME) {
		C_BIZ_TYPE_NAME = c_BIZ_TYPE_NAME;
	}

	public String getC_KM_CODE() {
		return C_KM_CODE;
	}

	public void setC_KM_CODE(String c_KM_CODE) {
		C_KM_CODE = c_KM_CODE;
	}

	public String getC_WAY() {
		return C_WAY;
	}

	public void setC_WAY(String c_WAY) {
		C_WAY = c_WAY;
	}

	public String getC_DAI_CODE() {
		return C_DAI_CODE;
	}

	public void setC_DAI_CODE(String c_DAI_CODE) {
		C_DAI_CODE = c_DAI_CODE;
	}

	public List<SetVoucherKMPojo> getSetVoucherKMPojoList() {
		return setVoucherKMPojoList;
	}

	public void setSetVoucherKMPojoList(List<SetVoucherKMPojo> setVoucherKMPojoList) {
		this.setVoucherKMPojoList = setVoucherKMPojoList;
	}

	public String getC_UUID() {
		return c_UUID;
	}

	public void setC_UUID(String c_UUID) {
		this.c_UUID = c_UUID;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
