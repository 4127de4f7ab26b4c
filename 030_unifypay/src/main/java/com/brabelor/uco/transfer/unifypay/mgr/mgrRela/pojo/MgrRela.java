/*
 * Holds one relation record: an owner id, a relation type, a stored value and a send state, each
 * field named after its table column.
 */
package com.brabelor.uco.transfer.unifypay.mgr.mgrRela.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class MgrRela extends BasePojo{

	private static final long serialVersionUID = 1L;
	
	private String c_IDEN_REAL;
	
	private String c_DV_REAL_TYPE;
	
	/**
	 * For fax relation types this holds the order number that getFaxStatusByHkzlId joins to
	 * faxstat.ord_no.
	 */
	private String c_VALUE;
	
	/**
	 * saveOrdSeq inserts this as empty; updateSendStateByRelaId sets it later.
	 */
	private String c_DV_SEND_STATE;

	public String getC_IDEN_REAL() {
		return c_IDEN_REAL;
	}

	public void setC_IDEN_REAL(String c_IDEN_REAL) {
		this.c_IDEN_REAL = c_IDEN_REAL;
	}

	public String getC_DV_REAL_TYPE() {
		return c_DV_REAL_TYPE;
	}

	public void setC_DV_REAL_TYPE(String c_DV_REAL_TYPE) {
		this.c_DV_REAL_TYPE = c_DV_REAL_TYPE;
	}

	public String getC_VALUE() {
		return c_VALUE;
	}

	public void setC_VALUE(String c_VALUE) {
		this.c_VALUE = c_VALUE;
	}
	
	public String getC_DV_SEND_STATE() {
		return c_DV_SEND_STATE;
	}

	public void setC_DV_SEND_STATE(String c_DV_SEND_STATE) {
		this.c_DV_SEND_STATE = c_DV_SEND_STATE;
	}
	
}
