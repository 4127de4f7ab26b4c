// Stand-in for the maker's interface com.brabelor.deploy.IFastDeploy: the deploy service a product line registers for one deploy type.
package com.brabelor.deploy;

import com.brabelor.deploy.pojo.FastDeployConfig;
import com.brabelor.deploy.pojo.FastDeployMetaInfo;
import com.brabelor.deploy.pojo.InstallRs;
import com.brabelor.framework.resource.mgr.pojo.FileTrans;

import java.util.List;
import java.util.Map;

public interface IFastDeploy {

	FastDeployConfig getConfig();

	List<FastDeployMetaInfo> list();

	boolean beforeInstall(List<FileTrans> files);

	List<String> install(List<FileTrans> files, String coverFlag);

	Map<String, List<String>> webInstall(List<FileTrans> files, String coverFlag);

	void afterInstall(List<FileTrans> files, List<String> bundleCodes, String coverFlag);

	void syncInstall(List<FileTrans> files);

	InstallRs beforeUnInstall(List<String> bundleCodes);

	void unInstall(List<String> bundleCodes);

	void unInstall(List<String> bundleCodes, String delFlag);

	void afterUnInstall(List<String> bundleCodes);

	void afterUnInstall(List<String> bundleCodes, String delFlag);

	void syncUnInstall(List<String> bundleCodes);

	List<String> getBundleCodesByBizCodes(List<String> bizCodes);

	Map<String, String> getBizCodesByBundleCodes(List<String> bundleCodes);

	void addPluginInfo2Context(List<String> codes, String type);

	void removePluginInfoFromContext(List<String> bizCodes, String type);

	String addUUID();

	FileTrans queryFileByCode(String code);

	void autoDeploy();
}
