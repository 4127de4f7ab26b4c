// Stand-in for the maker's class com.brabelor.framework.api.common.co.CorpUser: a node of the organisation tree: a department (C_DATA_TYPE ORG) or a user.
package com.brabelor.framework.api.common.co;

public class CorpUser extends BasePojo {

	private String C_CORP_ORG_CODE;
	private String C_CORP_ORG_NAME;
	private String C_CORP_ORG_CODE_P;
	private String C_DATA_TYPE;

	public String getC_CORP_ORG_CODE() {
		return C_CORP_ORG_CODE;
	}

	public void setC_CORP_ORG_CODE(String C_CORP_ORG_CODE) {
		this.C_CORP_ORG_CODE = C_CORP_ORG_CODE;
	}

	public String getC_CORP_ORG_NAME() {
		return C_CORP_ORG_NAME;
	}

	public void setC_CORP_ORG_NAME(String C_CORP_ORG_NAME) {
		this.C_CORP_ORG_NAME = C_CORP_ORG_NAME;
	}

	public String getC_CORP_ORG_CODE_P() {
		return C_CORP_ORG_CODE_P;
	}

	public void setC_CORP_ORG_CODE_P(String C_CORP_ORG_CODE_P) {
		this.C_CORP_ORG_CODE_P = C_CORP_ORG_CODE_P;
	}

	public String getC_DATA_TYPE() {
		return C_DATA_TYPE;
	}

	public void setC_DATA_TYPE(String C_DATA_TYPE) {
		this.C_DATA_TYPE = C_DATA_TYPE;
	}

}
