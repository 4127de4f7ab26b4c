// Stand-in for the maker's interface com.brabelor.deploy.service.IFastDeployAdmin: cluster-wide install, uninstall and download of deploy files.
package com.brabelor.deploy.service;

import com.brabelor.deploy.IFastDeploy;
import com.brabelor.deploy.pojo.FastDeployConfig;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.msg.cluster.DeployInfo;
import com.brabelor.framework.resource.mgr.pojo.FileTrans;

import java.util.List;
import java.util.Map;

public interface IFastDeployAdmin extends IServiceBus {

	String syncInstall(String type, DeployInfo info) throws Exception;

	String syncUnInstall(String type, List<String> codes) throws Exception;

	String install(String type, List<FileTrans> files, ProductLine productLine);

	String install(String type, List<FileTrans> fileTransList, List<ProductLine> productLineList);

	String install(String type, List<FileTrans> files, ProductLine productLine, String coverFlag);

	String install(String type, List<FileTrans> fileTransList, List<ProductLine> productLineList, String coverFlag);

	String unInstall(String type, List<String> codes);

	String unInstall(String type, List<String> codes, String delFlag);

	FileTrans downLoad(String type, String id);

	IFastDeploy getDeployServiceByType(String type);

	String initFastDeployConfig(Map<String, FastDeployConfig> configMap);

	List<FastDeployConfig> queryAllConfigs();

	FastDeployConfig queryConfigByImpl(String implClass);

	FastDeployConfig queryConfigByType(String type_code);

	List<ProductLine> getProdcutLines(String type);

	String isStartRpc();

	void autoDeploy();

	List<String> webInstall(String type, List<FileTrans> fileTransList, List<ProductLine> productLineList, String coverFlag);
}
