// Stand-in for the maker's class com.brabelor.para.ao.accrcashs.pojo.AccrPara: one parameter of an interest accrual setting.
package com.brabelor.para.ao.accrcashs.pojo;

import com.brabelor.framework.api.common.co.BasePojo;
import java.util.Date;

public class AccrPara extends BasePojo {
	private Date D_BEGIN;
	private String C_PARA_CODE;
	private String C_IDEN_RELA;
	private String C_PARA_VALUE;
	private String C_CTL_EXTEND;
	private String C_DESC;

	public Date getD_BEGIN() {
		return D_BEGIN;
	}

	public void setD_BEGIN(Date D_BEGIN) {
		this.D_BEGIN = D_BEGIN;
	}

	public String getC_PARA_CODE() {
		return C_PARA_CODE;
	}

	public void setC_PARA_CODE(String C_PARA_CODE) {
		this.C_PARA_CODE = C_PARA_CODE;
	}

	public String getC_IDEN_RELA() {
		return C_IDEN_RELA;
	}

	public void setC_IDEN_RELA(String C_IDEN_RELA) {
		this.C_IDEN_RELA = C_IDEN_RELA;
	}

	public String getC_PARA_VALUE() {
		return C_PARA_VALUE;
	}

	public void setC_PARA_VALUE(String C_PARA_VALUE) {
		this.C_PARA_VALUE = C_PARA_VALUE;
	}

	public String getC_CTL_EXTEND() {
		return C_CTL_EXTEND;
	}

	public void setC_CTL_EXTEND(String C_CTL_EXTEND) {
		this.C_CTL_EXTEND = C_CTL_EXTEND;
	}

	public String getC_DESC() {
		return C_DESC;
	}

	public void setC_DESC(String C_DESC) {
		this.C_DESC = C_DESC;
	}
}
