/*
 * Holds one fee relation row: a fee code, a TD type, an IE code and a fee party as strings, plus
 * an integer order. Each has a plain getter and setter. The strings start as null and the order
 * starts at 0 until set.
 */
package com.brabelor.uco.pool.para.feerelationexpand.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class FeeRelationExpand extends BasePojo{

	private static final long serialVersionUID = 1L;
	private String c_FEE_CODE = null;
	private String c_TD_TYPE = null;
	private String c_IE_CODE = null;
	private String c_FEE_PARTY;
	private int n_ORDER = 0;
	public void setC_FEE_PARTY(String c_FEE_PARTY){
		this.c_FEE_PARTY = c_FEE_PARTY;
	}
	
	public String getC_FEE_PARTY(){
		return this.c_FEE_PARTY;
	}

	public String getC_FEE_CODE() {
		return c_FEE_CODE;
	}
	public void setC_FEE_CODE(String cFEECODE) {
		c_FEE_CODE = cFEECODE;
	}
	public String getC_TD_TYPE() {
		return c_TD_TYPE;
	}
	public void setC_TD_TYPE(String cTDTYPE) {
		c_TD_TYPE = cTDTYPE;
	}

	public int getN_ORDER() {
		return n_ORDER;
	} 
	public void setN_ORDER(int nORDER) {
		n_ORDER = nORDER;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getC_IE_CODE() {
		return c_IE_CODE;
	}
	/**
	 * The parameter name does not match the field, but the value is stored in c_IE_CODE and read
	 * back by getC_IE_CODE.
	 */
	public void setC_IE_CODE(String cDVFEETYPE) {
		c_IE_CODE = cDVFEETYPE;
	}

}
