/*
 * Adds a Deploy object to the file path inherited from BaseBasicDefineDeployVo, so one instance
 * carries both the path and the deployment definition.
 */
package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;
import com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy.Deploy;

@ControllerMixArgu
public class BasicDefineDeployVo extends BaseBasicDefineDeployVo {
	/**
	 * 部署对象
	 */
	private Deploy deploy;

	/**
	 * 获取部署对象
	 * @return
	 */
	public Deploy getDeploy() {
		return deploy;
	}

	/**
	 * 设置部署对象。
	 * @param deploy
	 */
	public void setDeploy(Deploy deploy) {
		this.deploy = deploy;
	}
	
}
