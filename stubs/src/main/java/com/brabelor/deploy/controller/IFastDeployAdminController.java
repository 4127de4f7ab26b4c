// Stand-in for the maker's interface com.brabelor.deploy.controller.IFastDeployAdminController: REST face of IFastDeployAdmin.
package com.brabelor.deploy.controller;

import com.brabelor.deploy.IFastDeploy;
import com.brabelor.deploy.pojo.FastDeployConfig;
import com.brabelor.deploy.service.IFastDeployAdmin;
import com.brabelor.deploy.vo.BaseUnInstallVo;
import com.brabelor.deploy.vo.DeployInstallProductLineCoverVo;
import com.brabelor.deploy.vo.DeployInstallProductLineVo;
import com.brabelor.deploy.vo.DeployInstallProductLinesCoverVo;
import com.brabelor.deploy.vo.DeployInstallProductLinesVo;
import com.brabelor.deploy.vo.UnInstallDelVo;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.base.IBaseController;
import com.brabelor.framework.resource.mgr.pojo.FileTrans;

import java.util.List;
import java.util.Map;

@RestfulClient(impl = "com.brabelor.uco.deploy.FastDeployAdmin", interfaceClass = IFastDeployAdmin.class, serviceMapId = "IFastDeployAdmin")
public interface IFastDeployAdminController extends IBaseController<IFastDeployAdmin> {

	String install(DeployInstallProductLinesVo deployInstallProductLinesVo);

	String install(DeployInstallProductLineVo deployInstallProductLineVo);

	String install(DeployInstallProductLineCoverVo deployInstallProductLineCoverVo);

	String install(DeployInstallProductLinesCoverVo deployInstallProductLinesCoverVo);

	List<String> webInstall(DeployInstallProductLinesCoverVo deployInstallProductLinesCoverVo);

	String unInstall(UnInstallDelVo unInstallDelVo);

	String unInstall(BaseUnInstallVo baseDeployInstallVo);

	FileTrans downLoad(String type, String code);

	List<ProductLine> getProdcutLines(String type);

	IFastDeploy getDeployServiceByType(String type);

	String initFastDeployConfig(Map<String, FastDeployConfig> configMap);

	List<FastDeployConfig> queryAllConfigs();

	FastDeployConfig queryConfigByImpl(String classImpl);

	FastDeployConfig queryConfigByType(String type_code);

	String isStartRpc();

	void autoDeploy();
}
