/*
 * Pairs a Readme object with the report code and delete flag inherited from
 * BaseBasicDefineUnDeployVo, storing and returning it by reference.
 */
package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;
import com.brabelor.uco.dataintegration.support.trep.deploy.pojo.readme.Readme;

@ControllerMixArgu
public class BasicDefineUnReadmeVo extends BaseBasicDefineUnDeployVo {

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
