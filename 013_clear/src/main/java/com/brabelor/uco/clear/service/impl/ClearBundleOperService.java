/*
 * Keeps interface registrations in step with OSGi bundle lifecycle events. After install, the
 * bundle's registry info is saved, and each interface class it declares is added to RegistryLoader
 * by id and recorded through ClearICService. After uninstall, the saved registry is read back and
 * removed, and each declared class is dropped from both places. Both methods are synchronized on
 * the instance, so an install and an uninstall handled by it cannot interleave.
 */
package com.brabelor.uco.clear.service.impl;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.uco.clear.api.bundle.oper.service.IClearBundleOperService;
import com.brabelor.uco.clear.api.control.control.RegistryLoader;
import com.brabelor.uco.clear.api.control.pojo.registry.IfClass;
import com.brabelor.uco.clear.api.control.pojo.registry.Interfaces;
import com.brabelor.uco.clear.api.control.pojo.registry.Registry;
import com.brabelor.uco.clear.dao.ClearBundleOperDao;
import com.brabelor.uco.clear.function.icinfo.service.IClearICService;
import com.brabelor.uco.clear.function.icinfo.service.impl.ClearICService;

import java.io.IOException;

import org.osgi.framework.Bundle;

public class ClearBundleOperService implements IClearBundleOperService {
	private Logger logger = LogManager
			.getLogger(this.getClass());
	
	@Override
	public synchronized void afterUninstall(Bundle bundle){
		 ClearBundleOperDao operDao=  new ClearBundleOperDao();
		  Registry regIn=null;
		try {
			 // Read before removal so the list of interface classes is still at hand for the
			 // cleanup loop below.
			 regIn = operDao.readRegistryInfo(bundle);
			 // Removal is attempted even when regIn is null; only the per-class cleanup depends on
			 // a non-null result.
			 operDao.removeRegistryInfo(bundle, regIn);
			 if(regIn!=null){
				 IClearICService clearICService = new ClearICService();
				 Interfaces ifs=regIn.getInterfaces();
				for(IfClass ifTmp:ifs.getLstClass()){
					 RegistryLoader.removeIfClass(ifTmp.getId());
					 //移除IC信息
					 clearICService.removeClearICInfo(ifTmp);
				}
			 }
		} catch (IOException e) {
			// Failures are logged and not rethrown, so the caller sees the uninstall as finished;
			// classes handled before the error stay removed and the rest stay registered.
			logger.log("清算接口卸载出错!",e);
		} catch (YssException e) {
			logger.log("清算接口卸载出错!",e);
		}
		
	}

	@Override
	public synchronized void afterInstall(Bundle bundle) {
		ClearBundleOperDao operDao=  new ClearBundleOperDao();
		//这里是安装完成后
 		Registry regIn=operDao.saveRegistryInfo(bundle);
 		// A null result means nothing is added. This method has no catch, so unchecked errors from
 		// saving propagate to the caller.
 		if(regIn!=null){
 			IClearICService clearICService = new ClearICService();
			 Interfaces ifs=regIn.getInterfaces();
			for(IfClass ifTmp:ifs.getLstClass()){
				 // The class is registered in memory first; if the table write after it fails, the
				 // in-memory entry remains.
				 RegistryLoader.addIfClass(ifTmp.getId(), ifTmp);
				 //增加IC信息
				 clearICService.addClearICInfo(ifTmp);
			}
 		}
	}

}
