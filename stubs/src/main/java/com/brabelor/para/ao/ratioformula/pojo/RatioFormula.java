// Stand-in for the maker's class com.brabelor.para.ao.ratioformula.pojo.RatioFormula: a ratio formula with its brackets.
package com.brabelor.para.ao.ratioformula.pojo;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.para.ao.ratioinfo.pojo.RatioInfo;

import java.util.List;

public class RatioFormula extends BasePojo {
	private String C_FORMULA_CODE;
	private List<RatioInfo> ratioList;

	public String getC_FORMULA_CODE() {
		return C_FORMULA_CODE;
	}

	public void setC_FORMULA_CODE(String C_FORMULA_CODE) {
		this.C_FORMULA_CODE = C_FORMULA_CODE;
	}

	public List<RatioInfo> getRatioList() {
		return ratioList;
	}

	public void setRatioList(List<RatioInfo> ratioList) {
		this.ratioList = ratioList;
	}
}
