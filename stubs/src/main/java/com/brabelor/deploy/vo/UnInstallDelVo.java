// Stand-in for the maker's class com.brabelor.deploy.vo.UnInstallDelVo: request body: uninstall codes of a deploy type with a delete flag.
package com.brabelor.deploy.vo;

public class UnInstallDelVo extends BaseUnInstallVo {

	private String delFlag;

	public String getDelFlag() {
		return delFlag;
	}

	public void setDelFlag(String delFlag) {
		this.delFlag = delFlag;
	}

}
