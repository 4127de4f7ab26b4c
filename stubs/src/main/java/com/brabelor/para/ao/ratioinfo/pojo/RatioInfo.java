// Stand-in for the maker's class com.brabelor.para.ao.ratioinfo.pojo.RatioInfo: one bracket of a ratio formula (lower/upper limit, ratio).
package com.brabelor.para.ao.ratioinfo.pojo;

import com.brabelor.framework.api.common.co.BasePojo;
import java.math.BigDecimal;

public class RatioInfo extends BasePojo {
	private BigDecimal N_LOWER_LIMIT;
	private BigDecimal N_UPPER_LIMIT;
	private BigDecimal N_RATIO;

	public BigDecimal getN_LOWER_LIMIT() {
		return N_LOWER_LIMIT;
	}

	public void setN_LOWER_LIMIT(BigDecimal N_LOWER_LIMIT) {
		this.N_LOWER_LIMIT = N_LOWER_LIMIT;
	}

	public BigDecimal getN_UPPER_LIMIT() {
		return N_UPPER_LIMIT;
	}

	public void setN_UPPER_LIMIT(BigDecimal N_UPPER_LIMIT) {
		this.N_UPPER_LIMIT = N_UPPER_LIMIT;
	}

	public BigDecimal getN_RATIO() {
		return N_RATIO;
	}

	public void setN_RATIO(BigDecimal N_RATIO) {
		this.N_RATIO = N_RATIO;
	}
}
