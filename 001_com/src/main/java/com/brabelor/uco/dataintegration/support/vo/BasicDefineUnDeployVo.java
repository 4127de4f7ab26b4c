package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;
import com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy.Deploy;

/**
 * Undeploy request adding the deploy object to the inherited report code and delete flag.
 */
@ControllerMixArgu
public class BasicDefineUnDeployVo  extends BaseBasicDefineUnDeployVo{

	/**
	 * 部署类。
	 */
	private Deploy deploy;

	/**
	 * 获取 部署类。
	 * @return 返回 部署类。
	 */
	public Deploy getDeploy() {
		return deploy;
	}

	/**
	 * 设置 部署类。
	 * @param deploy
	 */
	public void setDeploy(Deploy deploy) {
		this.deploy = deploy;
	}
	
}
