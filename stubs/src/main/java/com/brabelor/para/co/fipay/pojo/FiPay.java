// Stand-in for the maker's class com.brabelor.para.co.fipay.pojo.FiPay: a bond interest payment row.
package com.brabelor.para.co.fipay.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class FiPay extends BasePojo {
	private String D_END;

	public String getD_END() {
		return D_END;
	}

	public void setD_END(String D_END) {
		this.D_END = D_END;
	}
}
