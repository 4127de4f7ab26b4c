/*
 * REST-facing adapter for deploy administration. Each method unpacks its request value object, or
 * takes plain arguments, and forwards the call to the IFastDeployAdmin service supplied by
 * getService() from AbstractBaseController. The service result is returned unchanged. No
 * validation, conversion or state is held here, so behaviour on null or empty input is whatever
 * the service does. The four install overloads differ only in whether they carry one product line
 * or a list, and whether a cover flag is passed.
 */
package com.brabelor.uco.deploy.controller.impl;

import com.brabelor.deploy.IFastDeploy;
import com.brabelor.deploy.controller.IFastDeployAdminController;
import com.brabelor.deploy.pojo.FastDeployConfig;
import com.brabelor.deploy.service.IFastDeployAdmin;
import com.brabelor.deploy.vo.BaseUnInstallVo;
import com.brabelor.deploy.vo.DeployInstallProductLineCoverVo;
import com.brabelor.deploy.vo.DeployInstallProductLineVo;
import com.brabelor.deploy.vo.DeployInstallProductLinesCoverVo;
import com.brabelor.deploy.vo.DeployInstallProductLinesVo;
import com.brabelor.deploy.vo.UnInstallDelVo;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.base.AbstractBaseController;
import com.brabelor.framework.resource.mgr.pojo.FileTrans;

import java.util.List;
import java.util.Map;

public class FastDeployAdminControllerImpl extends AbstractBaseController<IFastDeployAdmin> implements IFastDeployAdminController {


    @Override
    public String install(DeployInstallProductLinesVo deployInstallProductLinesVo) {
        // Passes the product line list with no cover flag, so the service overload without that
        // argument decides what happens to existing installs.
        return getService().install(deployInstallProductLinesVo.getType(),deployInstallProductLinesVo.getFiles(),deployInstallProductLinesVo.getProductLineList());
    }

    @Override
    public String install(DeployInstallProductLineVo deployInstallProductLineVo) {
        return getService().install(deployInstallProductLineVo.getType(),deployInstallProductLineVo.getFiles(),deployInstallProductLineVo.getProductLine());
    }

    @Override
    public String install(DeployInstallProductLineCoverVo deployInstallProductLineCoverVo) {
        // Same as the single product line install, but with the cover flag from the request added
        // as a fourth argument.
        return getService().install(deployInstallProductLineCoverVo.getType(),deployInstallProductLineCoverVo.getFiles(),deployInstallProductLineCoverVo.getProductLine(),deployInstallProductLineCoverVo.getCoverFlag());
    }

    @Override
    public String install(DeployInstallProductLinesCoverVo deployInstallProductLinesCoverVo) {
        return getService().install(deployInstallProductLinesCoverVo.getType(),deployInstallProductLinesCoverVo.getFiles(),deployInstallProductLinesCoverVo.getProductLineList(),deployInstallProductLinesCoverVo.getCoverFlag());
    }

    @Override
    public List<String> webInstall(DeployInstallProductLinesCoverVo deployInstallProductLinesCoverVo) {
        // Takes the same request type as the list-and-cover install, but returns a list of strings
        // from webInstall instead of a single string.
        return getService().webInstall(deployInstallProductLinesCoverVo.getType(),deployInstallProductLinesCoverVo.getFiles(),deployInstallProductLinesCoverVo.getProductLineList(),deployInstallProductLinesCoverVo.getCoverFlag());
    }

    @Override
    public String unInstall(UnInstallDelVo unInstallDelVo) {
        // Adds the delete flag from the request; the overload below drops it and passes only type
        // and codes.
        return getService().unInstall(unInstallDelVo.getType(),unInstallDelVo.getCodes(),unInstallDelVo.getDelFlag());
    }

    @Override
    public String unInstall(BaseUnInstallVo baseDeployInstallVo) {
        return getService().unInstall(baseDeployInstallVo.getType(),baseDeployInstallVo.getCodes());
    }

    @Override
    public FileTrans downLoad(String type, String code) {
        // Returns the FileTrans built by the service for the given type and code; nothing is
        // streamed or wrapped here.
        return getService().downLoad(type,code);
    }

    @Override
    public List<ProductLine> getProdcutLines(String type) {

        return getService().getProdcutLines(type);
    }

    @Override
    public IFastDeploy getDeployServiceByType(String type) {
        // Exposes the type-specific IFastDeploy implementation the admin service resolves for this
        // type.
        return getService().getDeployServiceByType(type);
    }

    @Override
    public String initFastDeployConfig(Map<String, FastDeployConfig> configMap) {
        // The map goes to the service as given, keyed however the caller built it.
        return getService().initFastDeployConfig(configMap);

    }

    @Override
    public List<FastDeployConfig> queryAllConfigs() {
        return getService().queryAllConfigs();
    }

    @Override
    public FastDeployConfig queryConfigByImpl(String classImpl) {
        // Looks a config up by its implementation class name; queryConfigByType below looks it up
        // by type code.
        return getService().queryConfigByImpl(classImpl);
    }

    @Override
    public FastDeployConfig queryConfigByType(String type_code) {
        return getService().queryConfigByType(type_code);
    }

    @Override
    public String isStartRpc() {
        return getService().isStartRpc();
    }

    @Override
    public void autoDeploy() {
        // The same auto-deploy entry point that the bundle activator calls from its background
        // thread once all bundles are started.
        getService().autoDeploy();
    }
}
