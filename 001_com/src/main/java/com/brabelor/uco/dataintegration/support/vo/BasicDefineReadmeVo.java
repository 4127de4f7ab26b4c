/*
 * Pairs a Readme object with the file path inherited from BaseBasicDefineDeployVo; the setter
 * keeps the reference as given, without copying.
 */
package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;
import com.brabelor.uco.dataintegration.support.trep.deploy.pojo.readme.Readme;

@ControllerMixArgu
public class BasicDefineReadmeVo extends BaseBasicDefineDeployVo {

	private Readme readme;

	/**
	 * 获取readme
	 * @return
	 */
	public Readme getReadme() {
		return readme;
	}

	/**
	 * 设置readme
	 * @param readme
	 */
	public void setReadme(Readme readme) {
		this.readme = readme;
	}
	
	
}
