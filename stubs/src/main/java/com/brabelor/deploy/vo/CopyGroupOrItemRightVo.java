// Stand-in for the maker's class com.brabelor.deploy.vo.CopyGroupOrItemRightVo: request body: copy the rights of a group or item.
package com.brabelor.deploy.vo;

import com.brabelor.right.pojo.DataRight;
import java.util.List;

public class CopyGroupOrItemRightVo {

	private String sourceGroupCode;
	private String rightCodeP;
	private List<DataRight> targetGroupCodes;

	public String getSourceGroupCode() {
		return sourceGroupCode;
	}

	public void setSourceGroupCode(String sourceGroupCode) {
		this.sourceGroupCode = sourceGroupCode;
	}

	public String getRightCodeP() {
		return rightCodeP;
	}

	public void setRightCodeP(String rightCodeP) {
		this.rightCodeP = rightCodeP;
	}

	public List<DataRight> getTargetGroupCodes() {
		return targetGroupCodes;
	}

	public void setTargetGroupCodes(List<DataRight> targetGroupCodes) {
		this.targetGroupCodes = targetGroupCodes;
	}

}
