/*
 * Combines a server check admin, fetched from ServerCheckAdminFactotry on every call, with
 * JDKCheckServiceImpl, so that server settings and JVM arguments appear as one check service. The
 * main and detail lists put the admin's entries first and the JDK entries after. check runs the
 * admin first and consults the JDK checker only when the admin reports SUCCESS. Saving and the
 * title go to the admin alone.
 */
package com.brabelor.fast.config.check.server.service.impl;

import com.brabelor.fast.config.check.server.admin.BaseServerCheckAdmin;
import com.brabelor.fast.config.check.server.admin.ServerCheckAdminFactotry;
import com.brabelor.uco.deployment.config.check.enums.CheckResultType;
import com.brabelor.uco.deployment.config.check.enums.ConfigType;
import com.brabelor.uco.deployment.config.check.pojo.CheckResult;
import com.brabelor.uco.deployment.config.check.pojo.DetailConfigInfo;
import com.brabelor.uco.deployment.config.check.pojo.MainConfigInfo;
import com.brabelor.uco.deployment.config.check.service.base.BaseConfigCheckService;

import java.util.ArrayList;
import java.util.List;

/**
 * 环境检测-服务器检测实现类
 * @classname	ServerCheckServiceImpl
 */
public class ServerCheckServiceImpl extends BaseConfigCheckService {

	@Override
	public List<MainConfigInfo> loadMainInfo() {
		BaseServerCheckAdmin admin = ServerCheckAdminFactotry.getInstance().getCheckAdmin();
		List<MainConfigInfo> mainCofig = admin.loadMainCofig();
		
		JDKCheckServiceImpl jdkCheckServiceImpl  = new JDKCheckServiceImpl();
		// The admin's own list is appended to directly, so loadMainCofig must return a modifiable
		// list.
		mainCofig.addAll(jdkCheckServiceImpl.loadMainInfo());
		
		return mainCofig;
	}

	@Override
	public List<DetailConfigInfo> loadDetailInfo(MainConfigInfo mainInfo) {
		BaseServerCheckAdmin admin = ServerCheckAdminFactotry.getInstance().getCheckAdmin();
		
		List<DetailConfigInfo> detailConfig = new ArrayList<>();
		// Details are copied into a new list, so the admin's list is left unchanged; the JDK
		// service adds entries only for its JVM-arguments item.
		detailConfig.addAll(admin.loadDetailInfo(mainInfo));
		JDKCheckServiceImpl jdkCheckServiceImpl  = new JDKCheckServiceImpl();
		detailConfig.addAll(jdkCheckServiceImpl.loadDetailInfo(mainInfo));
		
		return detailConfig;
	}

	@Override
	public CheckResult check(MainConfigInfo info) {
		BaseServerCheckAdmin admin = ServerCheckAdminFactotry.getInstance().getCheckAdmin();
		CheckResult serviceCheck = admin.check(info);
		
		// On success the admin's result is replaced entirely by the JDK check's. A returned
		// non-SUCCESS may therefore come from either source, and items with other names come back
		// as the JDK service's empty result.
		if(serviceCheck.getMainCheckResult()==CheckResultType.SUCCESS){
			JDKCheckServiceImpl jdkCheckServiceImpl  = new JDKCheckServiceImpl();
			serviceCheck = jdkCheckServiceImpl.check(info);
		}
		return serviceCheck;
	}

	@Override
	public CheckResult saveInfo(MainConfigInfo mainInfo
			, List<DetailConfigInfo> details) {
		BaseServerCheckAdmin admin = ServerCheckAdminFactotry.getInstance().getCheckAdmin();
		// Every save, including one for the JVM-arguments item, is handled by the admin only.
		return admin.saveInfo(mainInfo, details);
	}

	@Override
	public ConfigType getConfigType() {
		return ConfigType.CONFIG_OTHER;
	}

	@Override
	public String getMainTitile() {
		BaseServerCheckAdmin admin = ServerCheckAdminFactotry.getInstance().getCheckAdmin();
		return admin.getMainTitile();
	}
	
}
