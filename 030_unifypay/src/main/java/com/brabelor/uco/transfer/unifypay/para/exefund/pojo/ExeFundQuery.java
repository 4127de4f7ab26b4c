/*
 * One form row of execution settings for a post code and business type, where each of the three
 * option fields holds the text checked or no checked. ExeFundService expands a row into up to
 * three ExeFund rows on save, one per checked option, and folds stored ExeFund rows back into
 * these rows on query.
 */
package com.brabelor.uco.transfer.unifypay.para.exefund.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class ExeFundQuery extends BasePojo {

    private static final long serialVersionUID = 1L;
	
	//岗位代码
	private String c_POST_CODE;
	//业务类型
	private String c_BUS_TYPE;
	//传真基金
	private String c_FAX_FUND;
	//传真银行
	private String c_FAX_BANK;
	//生成指令
	private String c_GEN_CMD;
	
	public String getC_POST_CODE() {
		return c_POST_CODE;
	}
	public void setC_POST_CODE(final String cPostCode) {
		c_POST_CODE = cPostCode;
	}
	public String getC_BUS_TYPE() {
		return c_BUS_TYPE;
	}
	public void setC_BUS_TYPE(final String cBusType) {
		c_BUS_TYPE = cBusType;
	}
	public String getC_FAX_FUND() {
		return c_FAX_FUND;
	}
	public void setC_FAX_FUND(final String cFaxFund) {
		c_FAX_FUND = cFaxFund;
	}
	public String getC_FAX_BANK() {
		return c_FAX_BANK;
	}
	public void setC_FAX_BANK(final String cFaxBank) {
		c_FAX_BANK = cFaxBank;
	}
	public String getC_GEN_CMD() {
		return c_GEN_CMD;
	}
	public void setC_GEN_CMD(final String cGenCmd) {
		c_GEN_CMD = cGenCmd;
	}
	
}
