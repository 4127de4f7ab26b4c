// Stand-in for the maker's class com.brabelor.framework.api.restful.base.vo.RestFulDataRightTypeCodesParamVo: REST argument of a data-right query (dimension type, codes, custom parameters).
package com.brabelor.framework.api.restful.base.vo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class RestFulDataRightTypeCodesParamVo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String dimensionType;
	private HashMap<String, String> customParam;

	private List<String> codes;

	public List<String> getCodes() {
		return codes;
	}

	public void setCodes(List<String> codes) {
		this.codes = codes;
	}

	public String getDimensionType() {
		return dimensionType;
	}

	public void setDimensionType(String dimensionType) {
		this.dimensionType = dimensionType;
	}

	public HashMap<String, String> getCustomParam() {
		return customParam;
	}

	public void setCustomParam(HashMap<String, String> customParam) {
		this.customParam = customParam;
	}
}
