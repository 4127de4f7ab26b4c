// Stand-in for the maker's class com.brabelor.deploy.vo.DeployInstallProductLinesCoverVo: request body: install files for several product lines with a cover flag.
package com.brabelor.deploy.vo;

public class DeployInstallProductLinesCoverVo extends DeployInstallProductLinesVo {

	private String coverFlag;

	public String getCoverFlag() {
		return coverFlag;
	}

	public void setCoverFlag(String coverFlag) {
		this.coverFlag = coverFlag;
	}

}
