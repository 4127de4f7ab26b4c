// Stand-in for the maker's class com.brabelor.deploy.vo.DeployInstallProductLineCoverVo: request body: install files for one product line with a cover flag.
package com.brabelor.deploy.vo;

public class DeployInstallProductLineCoverVo extends DeployInstallProductLineVo {

	private String coverFlag;

	public String getCoverFlag() {
		return coverFlag;
	}

	public void setCoverFlag(String coverFlag) {
		this.coverFlag = coverFlag;
	}

}
