// Stand-in for the maker's class com.brabelor.deploy.vo.CopyUserRightVo: request body: copy the rights of a user.
package com.brabelor.deploy.vo;

import java.util.List;

public class CopyUserRightVo {

	private String sourceUserCode;
	private String rightCode;
	private List<String> targetUserCodes;

	public String getSourceUserCode() {
		return sourceUserCode;
	}

	public void setSourceUserCode(String sourceUserCode) {
		this.sourceUserCode = sourceUserCode;
	}

	public String getRightCode() {
		return rightCode;
	}

	public void setRightCode(String rightCode) {
		this.rightCode = rightCode;
	}

	public List<String> getTargetUserCodes() {
		return targetUserCodes;
	}

	public void setTargetUserCodes(List<String> targetUserCodes) {
		this.targetUserCodes = targetUserCodes;
	}

}
